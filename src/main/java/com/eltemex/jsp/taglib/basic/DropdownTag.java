/*
 * Empty tag class that inherits everything from FieldSupport, including the value lookup.
 */
package com.eltemex.jsp.taglib.basic;

public class DropdownTag extends FieldSupport {

}
