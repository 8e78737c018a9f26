package com.pribenia.bpmn2.importation.engine;

import java.util.HashMap;

/**
 * Import provider is the place to get some information about the importation
 * already done like mapping between BPMN IDs and MEGA IDs.
 */

public class ImportMap
{
   /**
    * Separate tables for objects, data items and links. The same BPMN id may be mapped
    * independently in each.
    */
   HashMap<String, Object> m_mapObject;
   HashMap<String, Object> m_mapDataItem;
   HashMap<String, MappedLink> m_mapLink;

   public class MappedLink
   {
      public Object mgidSource;
      public Object mgidTarget;

      public MappedLink()
      {
         ;
      }
   }

   /**
    * Not public; ImportEngine creates a new one for each run.
    */
   protected ImportMap()
   {
      m_mapObject = new HashMap<String, Object>();
      m_mapDataItem = new HashMap<String, Object>();
      m_mapLink = new HashMap<String, MappedLink>();
   }

   /**
    * Get the ID of a MEGA Object from its BPMN equivalent One.
    * 
    * @return The MEGA ID of the Object if it has been imported when the
    *         processing doing importation. Null if the object has not yet been
    *         imported or it does not exist.
    */
   public Object getObjectMegaIdFromBpmnId( String inBpmnId )
   {
      // Null both for an unknown id and for an id mapped to null.
      return m_mapObject.get( inBpmnId );
   }

   /**
    * Add a new map entry to the import provider. It maps one Object.ID with the
    * MEGA ID of it MEGAequivalent one.
    */
   public void addMappingInformation( String inBpmnId, Object inMgid )
   {
      // A later mapping for the same BPMN id replaces the earlier one.
      m_mapObject.put( inBpmnId, inMgid );
   }

   /**
    * Get the ID of a MEGA data item from its Item equivalent One.
    * 
    * @return The MEGA ID of the data item if it has been imported when doing
    *         importation. Null if the data item has not yet been imported or
    *         does not exist.
    */
   public Object getObjectMegaIdFromDataItemId( String inBpmnId )
   {
      return m_mapDataItem.get( inBpmnId );
   }

   /**
    * Add a new map entry to the import provider. It maps one Item with the MEGA
    * ID of its MEGA equivalent one.
    */
   public void addMappingDataItemInformation( String inBpmnId, Object inMgid )
   {
      m_mapDataItem.put( inBpmnId, inMgid );
   }

   /**
    * Get the IDs of a MEGA Link from its BPMN equivalent One.
    * 
    * @return The MEGA IDs of the Link if it has been imported when the
    *         processing doing importation. Null if the Link has not yet been
    *         imported or it does not exist.
    */
   public MappedLink getLinkMegaIdsFromBpmnId( String inBpmnLinkId )
   {
      return m_mapLink.get( inBpmnLinkId );
   }

   /**
    * Add a new map entry to the import provider. It maps one Link.ID with the
    * MEGA IDs of its MEGA equivalent one.
    */
   public void addMappingLinkInformation( String inBpmnId, Object inMgidSource,
         Object inMgidTarget )
   {
      // A new MappedLink is built on each call, so a repeated id replaces the whole source/target
      // pair.
      MappedLink objLink = new MappedLink();
      objLink.mgidSource = inMgidSource;
      objLink.mgidTarget = inMgidTarget;
      m_mapLink.put( inBpmnId, objLink );
   }

}
