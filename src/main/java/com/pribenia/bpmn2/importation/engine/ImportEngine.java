/*
 * Drives a SAX parse of an XML file and routes every element start, element end and text event to
 * the mapper on top of a stack, starting from a document mapper. A mapper may hand back a new
 * mapper from startElement, which is initialized and pushed; when that mapper's endElement returns
 * true it is popped, so the nesting of mappers follows the nesting of tags. run must be called
 * first, since it creates the import context, import map, unresolved-element map and stack that
 * the getters return and the mappers share. Bytes read are counted to drive an optional progress
 * gauge, whose abort flag stops parsing quietly; any other failure is reported and rethrown as
 * MegaException.
 */
package com.pribenia.bpmn2.importation.engine;

import com.pribenia.bpmn2.importation.mappers.ImportMapperXMLDocument;
import com.pribenia.modeling.api.MegaException;
import com.pribenia.modeling.api.MegaRoot;
import com.pribenia.modeling.api.util.MegaProgressControl;
import com.pribenia.toolkit.report.ReportInformation;
import com.pribenia.toolkit.report.ReportInformationProperty;
import com.pribenia.toolkit.report.Reporting;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Stack;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * This class is the entry point for triggering the importation. It manages the
 * scheduling of the importation but not the importation itself. It Launch the
 * { Document definition handler of com.pribenia.bpmn2.importation.mappers package }
 * in order to execute the importation
 */
public class ImportEngine
   extends DefaultHandler
{
   private MegaRoot            m_mgRoot;
   private String              m_strProcessType;
   private MegaProgressControl m_objProgressCtl;
   public Reporting            m_objReporting;
   /**
    * Holds mappers in nesting order; run puts the document mapper at the bottom, and every SAX
    * event goes to the mapper on top.
    */
   private Stack<ImportMapper> m_stckImportMappersContext;         // import
                                                                   // mappers
                                                                   // Context
   private ImportContext       m_objImportContext;                 // Context for
                                                                   // information
                                                                   // to store
   private ImportMap           m_objImportMap;                     // informations
                                                                   // for
                                                                   // importation
   private HashMap<String, ImportUnresolvedElement> m_mapUnresolvedElements;
   private SAXParser           m_sp;
   /**
    * The parser supplies this through setDocumentLocator before any parsing event; wrapped mapper
    * errors carry it so they report their position in the file.
    */
   private Locator             m_locator;

   /**
    * Only stored and returned, through setDescribedProcessId and getDescribedProcessId.
    */
   private String              m_ProcessId;

   /**
    * ProcessId
    */

   public String getDescribedProcessId()
   {
      return m_ProcessId;
   }

   public void setDescribedProcessId( String m_ProcessId )
   {
      this.m_ProcessId = m_ProcessId;
   }

   /**
    * Constructor
    */
   public ImportEngine( MegaRoot inRoot, String inDestinationProcessType )
   {
      m_mgRoot = inRoot;
      m_strProcessType = inDestinationProcessType;
      // A null progress control turns off both the gauge updates and the abort checks in the SAX
      // callbacks.
      m_objProgressCtl = null;
   }

   /**
    * Set the progress controller
    */
   public void setProgressControl( MegaProgressControl inProgressCtl )
   {
      m_objProgressCtl = inProgressCtl;
   }

   /**
    * Get the reporting
    */
   public Reporting getReporting()
   {
      return m_objReporting;
   }

   /**
    * Set the reporting
    */
   public void setReporting( Reporting inReporting )
   {
      m_objReporting = inReporting;
   }

   /**
    * Set the Reporting Message
    */
   public void setReportingMessage( String tagName, String id )
   {
      String messageDesc = "";
      // With an id, tagName "task" and id "t1" give Importing tag "task" Having Id : t1; without
      // an id the tag name is not quoted. setReporting must have been called first, since the
      // reporting object is dereferenced below.
      if ( id != null )
         messageDesc = "Importing tag \"" + tagName + "\" Having Id : " + id;
      else
         messageDesc = "Importing tag " + tagName;

      m_objReporting.reportInformation( new ReportInformation(
            ReportInformation.DefaultTypes.MESSAGE,
            new ReportInformationProperty[] { new ReportInformationProperty(
                  ReportInformationProperty.DefaultNames.DESCRIPTION,
                  messageDesc ) } ) );
   }

   /**
    * Set the Reporting Message
    */
   public void setReportingErrorMessage( String inMessageDesc )
   {
      // Uses the same MESSAGE type as setReportingMessage; run calls it with the failure text just
      // before throwing.
      m_objReporting.reportInformation( new ReportInformation(
            ReportInformation.DefaultTypes.MESSAGE,
            new ReportInformationProperty[] { new ReportInformationProperty(
                  ReportInformationProperty.DefaultNames.DESCRIPTION,
                  inMessageDesc ) } ) );
   }

   public MegaRoot getRoot()
   {
      return m_mgRoot;
   }

   public String getProcessType()
   {
      return m_strProcessType;
   }

   /**
    * Like the context and import map getters, this returns null until run has created the map.
    */
   public HashMap<String, ImportUnresolvedElement> getMapUnresolvedElements()
   {
      return m_mapUnresolvedElements;
   }

   /**
    * Returns the import context
    */
   public ImportContext getImportContext()
   {
      return m_objImportContext;
   }

   /**
    * Returns the provider
    */
   public ImportMap getImportMap()
   {
      return m_objImportMap;
   }

   /**
    * Class ProgressFileInputStream Handle progress with stream reading
    */
   private class ProgressFileInputStream
      extends FileInputStream
   {
      // Attributes
      private int                 m_iTotalNbReadChar;
      /**
       * Read once, from the channel when the stream opens, and used as the denominator for the
       * gauge.
       */
      private long                m_lFileSize;
      /**
       * When null, the reads only count bytes and never touch a gauge.
       */
      private MegaProgressControl m_objProgressCtl;
      /**
       * The gauge runs from 0 to this size, and manageProgress scales the share read to it.
       */
      private static final int    PROGRESSSIZE = 100;

      /**
       * Constructors
       * 
       * @throws IOException
       */
      public ProgressFileInputStream( String inFileName,
            MegaProgressControl inProgressCtl )
         throws IOException
      {
         // initialize runs after super so that the opened file's channel is available for reading
         // the size.
         super( inFileName );
         m_objProgressCtl = inProgressCtl;
         initialize();
      }

      public ProgressFileInputStream( FileDescriptor inFD,
            MegaProgressControl inProgressCtl )
         throws IOException
      {
         super( inFD );
         m_objProgressCtl = inProgressCtl;
         initialize();
      }

      public ProgressFileInputStream( File inFile,
            MegaProgressControl inProgressCtl )
         throws IOException
      {
         super( inFile );
         m_objProgressCtl = inProgressCtl;
         initialize();
      }

      private void initialize()
         throws IOException
      {
         m_iTotalNbReadChar = 0;
         // With 2500 of 10000 bytes read, manageProgress sets the gauge to 25. For an empty file
         // the ratio is 0.0/0, which is NaN, and NaN's intValue is 0, so the gauge stays at 0.
         m_lFileSize = getChannel().size();

         // The range is fixed at 0 to PROGRESSSIZE, which matches the scale of the percentage that
         // manageProgress computes.
         if ( m_objProgressCtl != null )
            m_objProgressCtl.setRange( 0, PROGRESSSIZE );
      }

      /**
       * Manage progress
       */
      private void manageProgress()
      {
         // Compute percentage
         final int iPercentage = Double.valueOf(
               Double.valueOf( m_iTotalNbReadChar ) / m_lFileSize * PROGRESSSIZE )
               .intValue();
         // Update progress bar
         m_objProgressCtl.setGauge( iPercentage );
      }

      /**
       * Overwritting
       */
      public int read()
         throws IOException
      {
         int iRet = super.read();
         // At end of stream, read returns -1 and nothing is added, but the gauge is still
         // refreshed below.
         if ( iRet != -1 )
            ++m_iTotalNbReadChar;

         // If progress bar
         if ( m_objProgressCtl != null )
         {
            // Manage progress
            manageProgress();
         }

         return iRet;
      }

      /**
       * Overwritting
       */
      public int read( byte[] b )
         throws IOException
      {
         int iRet = super.read( b );
         // Adds the count actually returned, which can be less than the buffer length; the counter
         // holds bytes, not decoded characters.
         if ( iRet != -1 )
            m_iTotalNbReadChar += iRet;

         // If progress bar
         if ( m_objProgressCtl != null )
         {
            // Manage progress
            manageProgress();
         }

         return iRet;
      }

      /**
       * Overwritting
       */
      public int read( byte[] b, int off, int len )
         throws IOException
      {
         int iRet = super.read( b, off, len );
         // Same counting as the single-buffer read; only the bytes placed at off onward are
         // counted.
         if ( iRet != -1 )
            m_iTotalNbReadChar += iRet;

         // If progress bar
         if ( m_objProgressCtl != null )
         {
            // Manage progress
            manageProgress();
         }

         return iRet;
      }
   }

   /**
    * This Exception class is used to handle properly the interruption of the
    * SAX parser parsing in case of the operation is interrupted by user.
    */
   class MySAXTerminatorException
      extends SAXException
   {
      private static final long serialVersionUID = -3354313489349475174L;
   }

   /**
    * Launch
    */
   public void run( String inFileName )
      throws MegaException
   {
      // The outer try turns any failure, including failures during setup, into a report entry and
      // a MegaException.
      try
      {
         // Create progress bar
         if ( m_objProgressCtl != null )
            m_objProgressCtl.create();

         // Create import context
         m_objImportContext = new ImportContext();

         // Create import provider
         m_objImportMap = new ImportMap();

         // Create unresolved object
         m_mapUnresolvedElements = new HashMap<String, ImportUnresolvedElement>();

         // The document mapper gets the engine so that it can reach the root, reporting, context
         // and import map.
         ImportMapperXMLDocument objDocumentMapper = new ImportMapperXMLDocument(
               this );
         m_stckImportMappersContext = new Stack<ImportMapper>();
         // Seeding the stack means peek always finds a mapper when the root element starts.
         m_stckImportMappersContext.add( objDocumentMapper );

         // Create handler & parser
         SAXParserFactory factory = SAXParserFactory.newInstance();
         // Namespace awareness fills in inNameSpaceURI and inLocalName for the mappers.
         factory.setNamespaceAware( Boolean.TRUE );
         // Do not resolve external entities
         factory.setFeature(
               "http://xml.org/sax/features/external-general-entities", false );
         // If the parser does not recognize either feature, setFeature throws, and the failure
         // ends in the outer catch.
         factory.setFeature(
               "http://xml.org/sax/features/external-parameter-entities", false );
         m_sp = factory.newSAXParser();

         // Create streams
         InputSource inputSource = new InputSource(
               new ProgressFileInputStream( new File( inFileName ),
                     m_objProgressCtl ) );

         // Start parsing
         try
         {
            // The engine itself is the handler, so events arrive in setDocumentLocator,
            // startElement, endElement and characters.
            m_sp.parse( inputSource, this );
         }
         catch ( MySAXTerminatorException e )
         {
            // Aborted by user...
         }
         finally
         {
            // The stream is closed whether parsing finished, was aborted or failed. After an
            // abort, run goes on to destroy the gauge and returns with no error.
            inputSource.getByteStream().close();
         }

         // Destroy progress bar
         if ( m_objProgressCtl != null )
            m_objProgressCtl.destroy();
      }
      catch ( Exception ex )
      {
         // Destroy progress bar
         if ( m_objProgressCtl != null )
            m_objProgressCtl.destroy();
         // For the file a.bpmn, the report reads Error : BPMN file "a.bpmn", followed by the
         // exception text, a line break and The file is Invalid.
         setReportingErrorMessage( "Error : BPMN file \"" + inFileName + "\", "
               + ex.toString() + "\r\n"
               + "The file is Invalid" );
         // The thrown exception carries the same text without the Error prefix.
         MegaException megaEx = new MegaException( "BPMN file \""
               + inFileName + "\", " + ex.toString() + "\r\n"
               + "The file is Invalid" );
         // Copying the stack trace keeps the original point of failure visible in the thrown
         // exception.
         megaEx.setStackTrace( ex.getStackTrace() );
         throw megaEx;
      }
   }

   /**
    * Overwritting
    */
   public void setDocumentLocator( Locator inLocator )
   {
      m_locator = inLocator;
   }

   /**
    * Overwritting
    */
   public void startElement( String inNameSpaceURI, String inLocalName,
         String inQName, Attributes inAttributes )
      throws SAXException
   {
      // Manage progress / interrupt
      if ( m_objProgressCtl != null && m_objProgressCtl.isAborted() )
         throw new MySAXTerminatorException();

      try
      {
         // The abort check above sits outside the try, so MySAXTerminatorException reaches run
         // unwrapped and is treated as a silent stop.
         ImportMapper objCurrentImportMapper = m_stckImportMappersContext
               .peek();
         // The current mapper decides whether this element needs a mapper of its own.
         ImportMapper objImportMapper = objCurrentImportMapper.startElement(
               inNameSpaceURI, inLocalName, inQName, inAttributes );
         // The new mapper is initialized with this element's own name and attributes and is then
         // pushed, so later events inside the element go to it; its startChildElement is not
         // called for this opening tag.
         if ( objImportMapper != null )
         {
            // Initialize
            objImportMapper.initialize( inNameSpaceURI, inLocalName, inQName,
                  inAttributes );
            // Add to stack
            m_stckImportMappersContext.push( objImportMapper );
         }
         // startChildElement
         else
         {
            // Otherwise the current mapper handles the element itself as one of its children.
            objCurrentImportMapper.startChildElement( inNameSpaceURI,
                  inLocalName, inQName, inAttributes );
         }
      }
      catch ( Exception e )
      {
         // Any mapper failure is wrapped with the locator, so the parse stops and the error
         // carries the file position; run then reports it and rethrows.
         SAXParseException exc = new SAXParseException( e.getMessage(),
               m_locator, e );
         exc.setStackTrace( e.getStackTrace() );
         throw exc;
      }
   }

   /**
    * Overwritting
    */
   public void endElement( String inNameSpaceURI, String inLocalName,
         String inQName )
      throws SAXException
   {
      // Manage progress / interrupt
      if ( m_objProgressCtl != null && m_objProgressCtl.isAborted() )
         throw new MySAXTerminatorException();

      try
      {
         ImportMapper objCurrentImportMapper = m_stckImportMappersContext
               .peek();
         // End element if necessary
         if ( objCurrentImportMapper.endElement( inNameSpaceURI, inLocalName,
               inQName ) )
         {
            // The mapper is popped only when it says its context ended, which has to match the tag
            // that pushed it; otherwise later events go to the wrong mapper.
            m_stckImportMappersContext.pop();
         }
      }
      catch ( Exception e )
      {
         SAXParseException exc = new SAXParseException( e.getMessage(),
               m_locator, e );
         exc.setStackTrace( e.getStackTrace() );
         throw exc;
      }
   }

   /**
    * Overwritting
    */
   public void characters( char[] inCh, int inStart, int inLen )
      throws SAXException
   {
      // Manage progress / interrupt
      if ( m_objProgressCtl != null && m_objProgressCtl.isAborted() )
         throw new MySAXTerminatorException();

      try
      {
         ImportMapper objCurrentImportMapper = m_stckImportMappersContext
               .peek();
         // SAX may split one text node across several calls, so a mapper can receive its text in
         // pieces.
         objCurrentImportMapper.characters( inCh, inStart, inLen );
      }
      catch ( Exception e )
      {
         SAXParseException exc = new SAXParseException( e.getMessage(),
               m_locator, e );
         exc.setStackTrace( e.getStackTrace() );
         throw exc;
      }
   }
}
