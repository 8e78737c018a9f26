package com.pribenia.bpmn2.importation.idabs;

/**
 * Identifier of the Diagram meta class.
 */
public interface Diagram extends GenericObject
{
  // Identifier of the meta class
  public static final String ID = "~KekPCSs3ie10[Diagram]";
}
