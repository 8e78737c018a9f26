package com.pribenia.bpmn2.importation.idabs;

/**
 * Identifier of the Data Object meta class.
 */
public interface DataObject extends GenericObject
{
  // Identifier of the meta class
  public static final String ID = "~WIQqh8jB9TB0[Data Object]";
}
