package com.eltemex.rms.jasper;

import dori.jasper.engine.JRDefaultScriptlet;

/**
 * Declares no members, so it acts as the default scriptlet.
 */
public class JFrMultiAxisChartScriptlet extends JRDefaultScriptlet {
}
