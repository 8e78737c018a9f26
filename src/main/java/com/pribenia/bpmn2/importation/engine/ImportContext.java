package com.pribenia.bpmn2.importation.engine;

import java.util.HashMap;

/**
 * The context used during the importation process. Note that information put in
 * this context are applicable only for the element linked to it (as they are
 * context properties). For Example context properties of a node will be applied
 * only when this node is being imported
 */
public class ImportContext
{
   public enum PropertyId
   {
      PROCESSID,
      DIAGRAMID,
      PARENTLANEID }

   /**
    * One value per PropertyId; setting an id again replaces its value, and getProperty returns
    * null for an id never set or removed.
    */
   HashMap<PropertyId, String> m_hmContextProps = new HashMap<PropertyId, String>();

   public void setProperty( PropertyId id, String objectId )
   {
      m_hmContextProps.put( id, objectId );
   }

   public String getProperty( PropertyId id )
   {
      return m_hmContextProps.get( id );
   }

   public void removeProperty( PropertyId id )
   {
      m_hmContextProps.remove( id );
   }
}
