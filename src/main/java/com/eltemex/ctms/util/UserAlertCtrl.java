/*
 * A servlet whose service override does nothing, so every request, whatever its HTTP method, ends
 * with nothing written by this code.
 */
package com.eltemex.ctms.util;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServlet;

public class UserAlertCtrl extends HttpServlet
{
  public void service(ServletRequest req, ServletResponse res) throws ServletException, IOException
  {
    // Intentionally does nothing.
  }
}
