package com.pribenia.bpmn2.importation.idabs;

/**
 * Identifier of the Gateway meta class.
 */
public interface Gateway extends GenericObject
{
  // Identifier of the meta class
  public static final String ID = "~zzUBKZ3C9LB1[Gateway]";
}
