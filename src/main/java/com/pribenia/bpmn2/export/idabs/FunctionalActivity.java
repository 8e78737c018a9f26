package com.pribenia.bpmn2.export.idabs;

/**
 * Identifier of the Functional Activity meta class.
 */
public interface FunctionalActivity extends GenericObject
{
  // Identifier of the meta class
  public static final String ID = "~ThXPLe61za91[Functional Activity]";
}
