package com.pribenia.bpmn2.export.idabs;

/**
 * Identifier of the Note meta class.
 */
public interface Note extends GenericObject
{
  // Identifier of the meta class
  public static final String ID = "~yVq4OhHF9bI0[Note]";
}
