/*
 * Collects one value per report detail row into a category dataset and renders it later as a bar,
 * 3D bar, line or area chart image. On the first row beforeDetailEval reads the report variables
 * ChartValue, ChartCategory and ChartSeries, which hold field names. On every row it adds the
 * named fields to the shared dataset. createChartImage draws whatever the dataset holds when it is
 * called.
 */
package com.eltemex.rms.jasper;

import net.sf.jasperreports.engine.JRDefaultScriptlet;
import net.sf.jasperreports.engine.JRScriptletException;

import java.awt.Color;
import java.awt.Image;
import java.util.StringTokenizer;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.data.category.DefaultCategoryDataset;

public class JFrCategoryChartScriptlet extends JRDefaultScriptlet{
	
	public static final int BAR_CHART = 0;
	public static final int BAR_CHART_3D = 1;
	public static final int LINE_CHART = 2;
	public static final int AREA_CHART = 3;
	
	private DefaultCategoryDataset dataset = new DefaultCategoryDataset();
	private String fieldValue = null; //字段值
	private String fieldRowKey = null; //分组键值 例：年，月则列出12个月份数据
	private String fieldColumnKey = null;
	
    public void beforeDetailEval() throws JRScriptletException{
		try{
			// A null fieldValue marks the names as not yet loaded, so a failed lookup is retried
			// on the next row.
			if(fieldValue == null){
				try{
					fieldValue = (String)getVariableValue( "ChartValue" );
					fieldColumnKey = (String)getVariableValue( "ChartCategory" );
					fieldRowKey = (String)getVariableValue( "ChartSeries" );
				}catch(JRScriptletException e){

				}
			}
			if(fieldRowKey == null){
				//没有系列值，只有值和分类
				if(fieldValue.indexOf(",")>-1 ){
					StringTokenizer stk = new StringTokenizer(fieldValue,",");
					while(stk.hasMoreTokens()){
						// Java evaluates arguments left to right, so the first nextToken is the
						// value field and the second is the series key.
						dataset.addValue((Number)getFieldValue(stk.nextToken()),stk.nextToken(),getFieldValue(fieldColumnKey).toString());							
					}
				}else{
					//没有多数据
					dataset.addValue((Number)getFieldValue(fieldValue),"",getFieldValue(fieldColumnKey).toString());
				}								
			}else{						
				Object series = getFieldValue(fieldRowKey);
				// A null series value goes into the empty-named series rather than failing on
				// toString.
				if(series == null)series = "";
				dataset.addValue((Number)getFieldValue(fieldValue),series.toString(),getFieldValue(fieldColumnKey).toString());				
			}			
		}catch(Throwable t){
			t.printStackTrace();
			// Only scriptlet exceptions reach the report engine; any other failure is printed and
			// the rest of this row is skipped.
			if(t instanceof JRScriptletException){
				throw (JRScriptletException)t;
			}
		}
	}
	
	public Image createChartImage(int type,
								String title,
								String categoryLabel,
								String valueLabel,
								int width,
								int height,
								boolean isVertical,
								boolean isShowLengend,
								Color bgColor){
		try{
			JFreeChart chart = null;
			PlotOrientation orientation = null;
			if(isVertical){
				orientation = PlotOrientation.VERTICAL;
			}else{
				orientation = PlotOrientation.HORIZONTAL;
			}
			// A type outside the four constants leaves chart null, so the next line throws and the
			// method returns null.
			switch(type){
				case BAR_CHART:
					// The two false flags turn off tooltips and URLs.
					chart = ChartFactory.createBarChart(title, categoryLabel, valueLabel, dataset,orientation,isShowLengend,false,false);
					break;
				case LINE_CHART:
					chart = ChartFactory.createLineChart(title, categoryLabel, valueLabel, dataset,orientation,isShowLengend,false,false);
					break;
				case AREA_CHART:
					chart = ChartFactory.createAreaChart(title, categoryLabel, valueLabel, dataset,orientation,isShowLengend,false,false);
					break;
				case BAR_CHART_3D:
					chart = ChartFactory.createBarChart3D(title, categoryLabel, valueLabel, dataset,orientation,isShowLengend,false,false);
					break;
			}
			chart.setBackgroundPaint(bgColor);			 
		   	return chart.createBufferedImage(width, height);
		}catch(Throwable t){
			t.printStackTrace();
		}			
		return null;
	}

}
