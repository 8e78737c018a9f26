package com.pribenia.bpmn2.export.idabs;

/**
 * Identifier of the Business Process meta class.
 */
public interface BusinessProcess extends GenericObject
{
  // Identifier of the meta class
  public static final String ID = "~pj)grmQ9pG90[Business Process]";
}
