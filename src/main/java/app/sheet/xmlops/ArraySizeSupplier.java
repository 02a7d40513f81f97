/*
 * Reports on demand how many repeated child elements one spreadsheet XmlBeans element currently
 * holds, so callers can read a count through the plain Supplier interface without knowing the
 * element's concrete class. A wrapped element and an integer code are fixed at construction. Each
 * get call casts the element to the class that code names, calls that class's sizeOf...Array
 * method and boxes the int result. Nothing is cached, so each call reflects inserts and removals
 * made on the element since the last one.
 */
package app.sheet.xmlops;

import java.util.function.Supplier;

import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTCommentListImpl;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTConditionalFormattingImpl;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTControlsImpl;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTCustomPropertiesImpl;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTCustomSheetViewsImpl;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTCustomWorkbookViewsImpl;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTDataBarImpl;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTDataFieldsImpl;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTDataValidationsImpl;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTDefinedNamesImpl;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTDxfsImpl;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTExtensionListImpl;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTExternalDefinedNamesImpl;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTExternalReferencesImpl;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTExternalRowImpl;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTExternalSheetDataImpl;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTExternalSheetDataSetImpl;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTExternalSheetNamesImpl;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTFillsImpl;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTFontsImpl;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTFunctionGroupsImpl;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTHyperlinksImpl;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTIconSetImpl;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTIgnoredErrorsImpl;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTIndexedColorsImpl;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTItemsImpl;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTMergeCellsImpl;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTNumFmtsImpl;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTOleObjectsImpl;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTPageBreakImpl;

/**
 * Raw Supplier, so get is typed Object, but every branch returns an autoboxed int, so callers can
 * cast the result to Integer.
 */
public final class ArraySizeSupplier implements Supplier
{
     /**
      * Codes 0 to 28 each pick one element class; any other value, negative or above 28, falls to
      * the page break branch. The code is not checked when it is stored, so a bad value only shows
      * up when get runs.
      */
     public final int kind;
     /**
      * Must be an instance of the class that kind selects, or get throws ClassCastException; a
      * null target makes get throw NullPointerException rather than return zero.
      */
     public final XmlComplexContentImpl target;
     
     /**
      * Stores both values as given, without checking that target matches kind.
      */
     public ArraySizeSupplier( XmlComplexContentImpl target, int kind )
     {
         this.kind = kind;
         this.target = target;
     }
     
     /**
      * Reads the live count at call time, so one supplier can be queried again while the list
      * grows or shrinks; for example, after two hyperlinks are inserted into an empty list, kind
      * 21 yields 2.
      */
     @Override public final Object get()
     {
         // kind selects which concrete element type target is and whose array size is read
         switch ( kind )
         {
              // Codes follow the element class names in alphabetical order, from comment lists at
              // 0 to OLE objects at 28, with page breaks as the fallback.
              case  0 : return ((CTCommentListImpl) target).sizeOfCommentArray();
              
              case  1 : return ((CTConditionalFormattingImpl) target).sizeOfCfRuleArray();
              
              case  2 : return ((CTControlsImpl) target).sizeOfControlArray();
              
              case  3 : return ((CTCustomPropertiesImpl) target).sizeOfCustomPrArray();
              
              case  4 : return ((CTCustomSheetViewsImpl) target).sizeOfCustomSheetViewArray();
              
              case  5 : return ((CTCustomWorkbookViewsImpl) target).sizeOfCustomWorkbookViewArray();
              
              // Data bars and icon sets (22) both hold cfvo children, but each needs its own code
              // because the casts name different classes.
              case  6 : return ((CTDataBarImpl) target).sizeOfCfvoArray();
            
              case  7 : return ((CTDataFieldsImpl) target).sizeOfDataFieldArray();
              
              case  8 : return ((CTDataValidationsImpl) target).sizeOfDataValidationArray();
              
              // Defined names here and external defined names at 12 share a method name but belong
              // to different classes, so the two codes are not interchangeable.
              case  9 : return ((CTDefinedNamesImpl) target).sizeOfDefinedNameArray();
              
              case 10 : return ((CTDxfsImpl) target).sizeOfDxfArray();
              
              case 11 : return ((CTExtensionListImpl) target).sizeOfExtArray();
              
              case 12 : return ((CTExternalDefinedNamesImpl) target).sizeOfDefinedNameArray();
              
              case 13 : return ((CTExternalReferencesImpl) target).sizeOfExternalReferenceArray();
              
              case 14 : return ((CTExternalRowImpl) target).sizeOfCellArray();
              
              case 15 : return ((CTExternalSheetDataImpl) target).sizeOfRowArray();
              
              case 16 : return ((CTExternalSheetDataSetImpl) target).sizeOfSheetDataArray();
              
              case 17 : return ((CTExternalSheetNamesImpl) target).sizeOfSheetNameArray();
              
              case 18 : return ((CTFillsImpl) target).sizeOfFillArray();
              
              case 19 : return ((CTFontsImpl) target).sizeOfFontArray();
              
              case 20 : return ((CTFunctionGroupsImpl) target).sizeOfFunctionGroupArray();
              
              case 21 : return ((CTHyperlinksImpl) target).sizeOfHyperlinkArray();
              
              case 22 : return ((CTIconSetImpl) target).sizeOfCfvoArray();
              
              case 23 : return ((CTIgnoredErrorsImpl) target).sizeOfIgnoredErrorArray();
              
              case 24 : return ((CTIndexedColorsImpl) target).sizeOfRgbColorArray();
              
              case 25 : return ((CTItemsImpl) target).sizeOfItemArray();
              
              case 26 : return ((CTMergeCellsImpl) target).sizeOfMergeCellArray();
              
              case 27 : return ((CTNumFmtsImpl) target).sizeOfNumFmtArray();
              
              case 28 : return ((CTOleObjectsImpl) target).sizeOfOleObjectArray();
              
              // Any code outside 0 to 28 lands here, so a wrong code paired with a target that is
              // not a page break list fails with ClassCastException.
              default : return ((CTPageBreakImpl) target).sizeOfBrkArray();
         }
     }
}
