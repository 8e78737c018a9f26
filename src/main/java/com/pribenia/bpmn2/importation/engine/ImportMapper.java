package com.pribenia.bpmn2.importation.engine;

import com.pribenia.modeling.api.MegaException;

import org.xml.sax.Attributes;

/**
 * Defines a basic SAX mapper interface. It is a handling level of a SAX
 * parser.
 */
public interface ImportMapper
{
   /**
    * Method to call when a new starting tag is met. A returned value should be
    * filled when a new and dedicated mapper has to take control and manage the
    * integration within the I/E provider. This method is typically used to
    * manage some sub-elements belonging to the specified
    * 
    * @return null when no specific processing has to be done and the current
    *         processing level can continue. Otherwise, a useful specific
    *         importManager is return.
    */
   public ImportMapper startElement( String inNameSpaceURI,
         String inLocalName, String inQName, Attributes inAttributes )
      throws MegaException;

   /**
    * Pushes the initialization on the created mapper The caller will be the
    * ImportEngine class
    */
   public void initialize( String inNameSpaceURI, String inLocalName,
         String inQName, Attributes inAttributes );

   /**
    * Method should be called when a ne starting sub-tag is met [meaning if an
    * ending tag is met, this method should not be called]
    */
   public void startChildElement( String inNameSpaceURI, String inLocalName,
         String inQName, Attributes inAttributes );

   /**
    * Method should be called when an ending tag is met. A True value should be
    * returned when the current tag context is ended and mapper context should
    * exit. Otherwise, a False value should be returned.
    */
   public boolean endElement( String inNameSpaceURI, String inLocalName,
         String inQName );

   /**
    * Method should be called when a characters method is met. It should be
    * filled when we are interested to the values present in the tags.
    */
   public void characters( char[] inCh, int inStart, int inLen );
}
