package com.pribenia.bpmn2.export.idabs;

/**
 * Meta concept implemented by the idabs classes that carry its links.
 */
public interface ElementWithNote
{
}
