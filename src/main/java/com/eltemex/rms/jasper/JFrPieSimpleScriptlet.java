/*
 * Draws a pie chart in one call from report variables rather than per-row fields. createChartImage
 * reads two comma-separated lists, one of variable names and one of category labels. It pairs them
 * by position, adds each variable's current number as a slice, then renders a flat or 3D pie
 * image.
 */
package com.eltemex.rms.jasper;

import net.sf.jasperreports.engine.JRDefaultScriptlet;

import java.awt.Color;
import java.awt.Image;
import java.awt.Insets;
import java.util.StringTokenizer;

import org.jfree.chart.JFreeChart;
import org.jfree.chart.labels.StandardPieItemLabelGenerator;
import org.jfree.chart.plot.PiePlot;
import org.jfree.chart.plot.PiePlot3D;
import org.jfree.data.general.DefaultPieDataset;

public class JFrPieSimpleScriptlet extends JRDefaultScriptlet{
	
	public static final int PIE_CHART = 0;
	public static final int PIE_CHART_3D = 1;
	
	private DefaultPieDataset dataset = new DefaultPieDataset();
	private String categoryKey = null;
	private String valueKey = null;
	
   public Image createChartImage(int type,String keyVar,String categoryVar,String title,int width,int height,String labelFormat,boolean isShowLengend,Color bgColor){
		
	  try{  
		// A null argument falls back to the ChartValue and ChartCategory variables.
		if(keyVar == null) keyVar = "ChartValue";
		if(categoryVar == null) categoryVar = "ChartCategory";
		// The lists are read only on the first call. Later calls reuse them whatever keyVar and
		// categoryVar they pass.
		if(valueKey == null){
			valueKey = (String)getVariableValue( keyVar );
			categoryKey = (String)getVariableValue( categoryVar );
		}
			// Pairs by position: "v1,v2" with "A,B" sets slice A to variable v1 and slice B to v2.
			// Because the dataset persists, a later call overwrites these slices.
			StringTokenizer stk1 = new StringTokenizer(valueKey,",");
			StringTokenizer stk2 = new StringTokenizer(categoryKey,",");
			while(stk1.hasMoreTokens()){
				dataset.setValue(stk2.nextToken(),(Number)getVariableValue(stk1.nextToken()));				
			}
			//生成饼图
			PiePlot plot = null;
			switch(type){
				case PIE_CHART_3D:
					plot = new PiePlot3D(dataset);
					break;
				default:
					plot = new PiePlot(dataset);
			}
			//设置标签显示形式	
			StandardPieItemLabelGenerator labelGen = null;
			// An empty format leaves labelGen null, so no section labels are drawn.
			if(labelFormat == null){
				labelGen = new StandardPieItemLabelGenerator();
			}else if(labelFormat.equals("")){
				
			}else{
				labelGen = new StandardPieItemLabelGenerator(labelFormat);
			}
			Insets insets = new Insets(0, 5, 5, 5);
			
			plot.setLabelGenerator(labelGen);
			plot.setInsets( insets );
			JFreeChart chart = new JFreeChart(title, JFreeChart.DEFAULT_TITLE_FONT, plot, isShowLengend);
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
