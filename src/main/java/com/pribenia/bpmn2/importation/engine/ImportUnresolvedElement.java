package com.pribenia.bpmn2.importation.engine;

import java.util.HashMap;

/**
 * Defines a methods to say to another class to resolve itself
 * 
 */
public interface ImportUnresolvedElement
{
   /**
    * Request the class to resolve itself
    */
   public boolean resolve(
         HashMap<String, ImportUnresolvedElement> inMapUnresolvedElements );
}
