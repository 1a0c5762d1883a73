/*
 * A scriptlet that adds nothing to JRDefaultScriptlet's default callbacks.
 */
package com.eltemex.rms.jasper;

import net.sf.jasperreports.engine.JRDefaultScriptlet;

public class JFrMultiAxisChartScriptlet extends JRDefaultScriptlet {
}
