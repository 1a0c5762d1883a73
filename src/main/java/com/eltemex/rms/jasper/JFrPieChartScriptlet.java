/*
 * Builds a pie dataset one report row at a time and renders it as a flat or 3D pie image, with
 * chosen slices pulled out from the centre. On the first row, beforeDetailEval reads the field
 * names from ChartValue and ChartCategory, and the explode settings from ExplodType, ExplodValues
 * and ExplodRadius. Each row then adds a slice and, depending on explodType, records that slice's
 * index in explodValues. createChartImage pairs each recorded index with a radius by position.
 */
package com.eltemex.rms.jasper;

import net.sf.jasperreports.engine.JRDefaultScriptlet;
import net.sf.jasperreports.engine.JRScriptletException;

import java.awt.Color;
import java.awt.Image;
import java.awt.Insets;
import java.util.StringTokenizer;
import java.util.Vector;

import org.jfree.chart.JFreeChart;
import org.jfree.chart.labels.StandardPieItemLabelGenerator;
import org.jfree.chart.plot.PiePlot;
import org.jfree.chart.plot.PiePlot3D;
import org.jfree.data.general.DefaultPieDataset;

public class JFrPieChartScriptlet extends JRDefaultScriptlet{
	
	public static final int PIE_CHART = 0;
	public static final int PIE_CHART_3D = 1;
	
	public static final int EXPLOD_BY_CATEGORY = 0;	//某个分类全爆开，多个使用';'分开
	public static final int EXPLOD_BY_VALUE = 1;	//某个值全爆开，多个使用';'分开
	public static final int EXPLOD_BY_INDEX = 2;	//索引,多个使用';'分开
	public static final int EXPLOD_BY_MAX_VALUE = 3;	//最大值全爆开
	public static final int EXPLOD_BY_MIN_VALUE = 4;	//最小值全爆开
	public static final int EXPLOD_ALL_SECTION = 5;
	
	/**
	 * Radius for any exploded slice whose position has no parsed ExplodRadius entry.
	 */
	public static final double DEFAULT_EXPLOD_RADIUS = 0.2;
	
	private DefaultPieDataset dataset = new DefaultPieDataset();
	private String categoryKey = null;
	private String valueKey = null;
	
	/**
	 * Stays 0, which is EXPLOD_BY_CATEGORY, when ExplodType is missing or not an integer.
	 */
	private int explodType = 0;
	private String explodCategory = null; //某个分类爆开 ，明细通过';'分开
	/**
	 * Integer slice indexes into the dataset, matched by position with explodRadius.
	 */
	private Vector explodValues = new Vector();
	/**
	 * Double radii taken from ExplodRadius in order.
	 */
	private Vector explodRadius = new Vector();
	
	/**
	 * The running extreme is taken from the first row and then updated by the rows that
	 * follow.
	 */
	private double tmpNum = 0;							   
	public void beforeDetailEval() throws JRScriptletException{
		try{
			// These two lookups sit outside the inner try, so a missing ChartValue or
			// ChartCategory raises a scriptlet exception that is rethrown.
			if(valueKey == null){
				valueKey = (String)getVariableValue( "ChartValue" );
				categoryKey = (String)getVariableValue( "ChartCategory" );				
				try{
					// If parsing fails, the rest of this try is skipped, ExplodValues is never
					// read, and no category or value match can occur.
					explodType = Integer.parseInt((String)getVariableValue( "ExplodType" ));
					explodCategory = (String)getVariableValue( "ExplodValues" );
					
					// Index mode takes the slice indexes from ExplodValues. ExplodRadius is
					// parsed as radii below.
					if(explodType == EXPLOD_BY_INDEX){
						StringTokenizer strTok = new StringTokenizer(explodCategory,";");						
						while(strTok.hasMoreTokens()){
							// For example "0;2" explodes the first and third slices.
							explodValues.addElement(new Integer(strTok.nextToken()));
						}
					}
				}catch(Exception e){
				}
				try{
					// For example "0.1;0.3". A bad entry ends parsing there and keeps the radii
					// already read.
					StringTokenizer strTok = new StringTokenizer((String)getVariableValue( "ExplodRadius" ),";");						
					while(strTok.hasMoreTokens()){
						explodRadius.addElement(new Double(strTok.nextToken()));
					}
				}catch(Exception e){}
				
			}
			String cValue = (String)getFieldValue(categoryKey);		
			Number cNumber = (Number)getFieldValue(valueKey);				
			dataset.setValue(cValue,cNumber);	
			
			switch(explodType){
				case EXPLOD_BY_CATEGORY:
					// This is a substring test, so every entry needs a trailing ';', as in
					// "North;South;". Only a whole entry matches.
					if(explodCategory != null && (";"+explodCategory).indexOf(";"+cValue+";")>-1){
						explodValues.addElement(new Integer(dataset.getItemCount()-1));	
					}					
					break;
				case EXPLOD_BY_VALUE:
					// The match uses the number's text, so an Integer 5 matches "5;" while a
					// Double 5.0 needs "5.0;".
					if(explodCategory != null && (";"+explodCategory).indexOf(";"+cNumber + ";")>-1){
						explodValues.addElement(new Integer(dataset.getItemCount()-1));	
					}
					break;
				case EXPLOD_BY_MAX_VALUE:
					// The empty check seeds tmpNum from the first row. Strict > keeps the earlier
					// slice on ties: values 3, 7, 7 explode index 1.
					if(explodValues.isEmpty() || cNumber.doubleValue()>tmpNum){
						tmpNum = cNumber.doubleValue();
						explodValues.removeAllElements();
						explodValues.addElement(new Integer(dataset.getItemCount()-1));
					}
					break;
				case EXPLOD_BY_MIN_VALUE:
					// Mirrors the maximum case: values 4, 2, 2 explode index 1.
					if(explodValues.isEmpty() || cNumber.doubleValue()<tmpNum){
						tmpNum = cNumber.doubleValue();
						explodValues.removeAllElements();
						explodValues.addElement(new Integer(dataset.getItemCount()-1));
					}
					break;	
				case EXPLOD_ALL_SECTION:
					// Every row's slice is exploded, each taking a radius by position.
					explodValues.addElement(new Integer(dataset.getItemCount()-1));	
					break;
			}
		}catch(Throwable t){
			t.printStackTrace();
			if(t instanceof JRScriptletException){
				throw (JRScriptletException)t;
			}
		}
	}
	public Image createChartImage(int type,
									String title,									
									int width,
									int height,
									String labelFormat,
									boolean isShowLengend,
									Color bgColor){		
		try{	
			//生成饼图
			PiePlot plot = null;
			// Any type other than PIE_CHART_3D gives a flat pie.
			switch(type){
				case PIE_CHART_3D:
					plot = new PiePlot3D(dataset);
					break;
				default:
					plot = new PiePlot(dataset);
			}
			//设置标签显示形式	
			StandardPieItemLabelGenerator labelGen = null;
			// A null format uses the default label generator. An empty string leaves labelGen
			// null, which JFreeChart treats as no section labels.
			if(labelFormat == null){
				labelGen = new StandardPieItemLabelGenerator();
			}else if(labelFormat.equals("")){
				
			}else{
				labelGen = new StandardPieItemLabelGenerator(labelFormat);
			}
			// Zero top margin and 5 pixels on the other sides.
			Insets insets = new Insets(0, 5, 5, 5);
			
			plot.setLabelGenerator(labelGen);
			plot.setInsets( insets );
			if(explodValues.size()>0){
				for(int i=0;i<explodValues.size();i++){
					// The try is per slice, so a bad entry skips only that slice.
					try{
						double r = DEFAULT_EXPLOD_RADIUS;						
						if(i<explodRadius.size()){
							// Radii pair by position: indexes [2,4] with radii [0.5] give slice 2
							// a radius of 0.5 and slice 4 the default 0.2.
							r = ((Double)explodRadius.get(i)).doubleValue();
						}
				        plot.setExplodePercent(((Integer)explodValues.get(i)).intValue(), r);
					}catch(Exception e){}
				}
			}				
			JFreeChart chart = new JFreeChart(title, JFreeChart.DEFAULT_TITLE_FONT, plot, isShowLengend);
			// A null bgColor keeps JFreeChart's default background.
			if(bgColor != null ){
				chart.setBackgroundPaint(bgColor);
			}
		   	return chart.createBufferedImage(width, height);	   		
		}catch(Throwable t){
			t.printStackTrace();	
		}	
		return null;
	}
}
