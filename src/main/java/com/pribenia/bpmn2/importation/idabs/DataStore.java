package com.pribenia.bpmn2.importation.idabs;

/**
 * Identifier of the Data Store meta class.
 */
public interface DataStore extends GenericObject
{
  // Identifier of the meta class
  public static final String ID = "~NFtK3mLMCDW2[Data Store]";
}
