/*
 * Gathers two category datasets per report row and draws them as one chart with two value axes. On
 * the first row, field names come from ChartValue and ChartCategory, and the second value list
 * from Chart2Value. Both datasets share the row's category. createChartImage draws the first
 * dataset as the chosen chart type. It then overlays the second as a line-and-shape series at plot
 * index 1, with its own range axis.
 */
package com.eltemex.rms.jasper;

import net.sf.jasperreports.engine.JRDefaultScriptlet;
import net.sf.jasperreports.engine.JRScriptletException;

import java.awt.Color;
import java.awt.Image;
import java.util.StringTokenizer;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.AxisLocation;
import org.jfree.chart.axis.CategoryAxis;
import org.jfree.chart.axis.CategoryLabelPositions;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.labels.StandardCategoryToolTipGenerator;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.plot.DatasetRenderingOrder;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.renderer.category.LineAndShapeRenderer;
import org.jfree.data.category.DefaultCategoryDataset;

public class JFrDualAxisChartScriptlet extends JRDefaultScriptlet{
	
	public static final int BAR_CHART = 0;
	public static final int BAR_CHART_3D = 1;
	public static final int LINE_CHART = 2;
	public static final int AREA_CHART = 3;
	
	private DefaultCategoryDataset dataset = new DefaultCategoryDataset();
	private DefaultCategoryDataset dataset2 = new DefaultCategoryDataset();
	private String fieldValue = null;
	private String fieldValue2 = null;
	private String fieldColumnKey = null;
	
	
    public void beforeDetailEval() throws JRScriptletException{
		try{
			if(fieldValue == null){
				try{
					fieldValue = (String)getVariableValue( "ChartValue" );
					fieldColumnKey = (String)getVariableValue( "ChartCategory" );
				}catch(JRScriptletException e){

				}
				// Chart2Value is read in its own try, so a missing second value does not stop
				// ChartValue and ChartCategory from loading.
				try{
					fieldValue2 = (String)getVariableValue( "Chart2Value" );
				}catch(JRScriptletException e){

				}
			}
			// Same pair format as the primary list: "field,series,field,series", each value placed
			// at this row's category.
			if(fieldValue.indexOf(",")>-1 ){
				StringTokenizer stk = new StringTokenizer(fieldValue,",");
				while(stk.hasMoreTokens()){
					dataset.addValue((Number)getFieldValue(stk.nextToken()),stk.nextToken(),getFieldValue(fieldColumnKey).toString());							
				}
			}else{
				//没有多数据
				dataset.addValue((Number)getFieldValue(fieldValue),"",getFieldValue(fieldColumnKey).toString());
			}	
			
			// Series keys in the second dataset are independent of the first dataset's keys, even
			// when the labels match.
			if(fieldValue2.indexOf(",")>-1 ){
				StringTokenizer stk = new StringTokenizer(fieldValue2,",");
				while(stk.hasMoreTokens()){
					dataset2.addValue((Number)getFieldValue(stk.nextToken()),stk.nextToken(),getFieldValue(fieldColumnKey).toString());							
				}
			}else{
				//没有多数据
				dataset2.addValue((Number)getFieldValue(fieldValue2),"",getFieldValue(fieldColumnKey).toString());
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
        						String categoryLabel,
        						String valueLabel,
        						int width,
        						int height,
        						boolean isVertical,
        						boolean isShowLengend,
        						Color bgColor,
        						int type2,
        						String value2Label){
		try{
			JFreeChart chart = null;
			PlotOrientation orientation = null;
			if(isVertical){
				orientation = PlotOrientation.VERTICAL;
			}else{
				orientation = PlotOrientation.HORIZONTAL;
			}
			switch(type){
				case BAR_CHART:
					chart = ChartFactory.createBarChart(title, categoryLabel, valueLabel, dataset,orientation,isShowLengend,false,false);
					break;
				// The line chart is assembled by hand from axes, renderer and plot instead of the
				// factory, so it gets a LineAndShapeRenderer with tooltips.
				case LINE_CHART:{
					/*
					 *LINE一般都是一个值，其它如果多值需要修改SHAPE设置
					 */
					CategoryAxis categoryAxis = new CategoryAxis(categoryLabel);
					ValueAxis valueAxis = new NumberAxis(valueLabel);						
					LineAndShapeRenderer renderer = new LineAndShapeRenderer();
					renderer.setToolTipGenerator(new StandardCategoryToolTipGenerator());
					CategoryPlot plot = new CategoryPlot(dataset,categoryAxis, valueAxis, renderer);						
					plot.setOrientation(orientation);	
					chart = new JFreeChart(title, JFreeChart.DEFAULT_TITLE_FONT, plot, isShowLengend);
					break;
				}			
				case AREA_CHART:
					// Unlike the other cases, this one passes true for tooltips.
					chart = ChartFactory.createAreaChart(title, categoryLabel, valueLabel, dataset,orientation,isShowLengend,true,false);
					break;
				case BAR_CHART_3D:
					chart = ChartFactory.createBarChart3D(title, categoryLabel, valueLabel, dataset,orientation,isShowLengend,false,false);				
					break;
			}
			chart.setBackgroundPaint(bgColor);
			
			// Every branch above builds a CategoryPlot, so the overlay below can be attached to
			// any chart type.
			CategoryPlot plot = chart.getCategoryPlot();
			
			//设置第2值
			plot.setDomainAxisLocation(AxisLocation.BOTTOM_OR_RIGHT);
			// Index 1 keeps the primary dataset at index 0 and adds the second beside it.
			plot.setDataset(1,dataset2);
			// Binds the second dataset (index 1) to the second range axis, which is set just below.
			plot.mapDatasetToRangeAxis(1, 1);				
			
			//设置横坐标格式
			CategoryAxis domainAxis = plot.getDomainAxis();
			// Category labels are drawn rotated 45 degrees downward.
			domainAxis.setCategoryLabelPositions(CategoryLabelPositions.DOWN_45);
			
			//创建新轴
			ValueAxis axis2 = new NumberAxis(value2Label);				
			// The axis is placed at index 1, the index that mapDatasetToRangeAxis above binds the
			// second dataset to.
			plot.setRangeAxis(1, axis2);
					
			//生产第二个绘画区之LINE&SHAPE
			LineAndShapeRenderer renderer2 = new LineAndShapeRenderer();
			renderer2.setToolTipGenerator(new StandardCategoryToolTipGenerator());		
					
			//设置 LineAndShapeRenderer
			plot.setRenderer(1,renderer2);		
			// REVERSE draws dataset 1 first and paints dataset 0 over it.
			plot.setDatasetRenderingOrder(DatasetRenderingOrder.REVERSE);
					
			// Any failure while building is printed, and null is returned.
			return chart.createBufferedImage(width, height);
		}catch(Throwable t){
			t.printStackTrace();
		}			
		return null;
	}
}
