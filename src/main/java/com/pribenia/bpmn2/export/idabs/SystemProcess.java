package com.pribenia.bpmn2.export.idabs;

/**
 * Identifier of the System Process meta class.
 */
public interface SystemProcess extends GenericObject
{
  // Identifier of the meta class
  public static final String ID = "~uBbwXfEhwi80[System Process]";
}
