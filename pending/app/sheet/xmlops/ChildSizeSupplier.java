/*
 * Reports, on each call, how many repeated child elements of one kind an XMLBeans parent node
 * currently holds, boxed as an Integer. The constructor fixes a parent node and a mode number. get
 * casts the node to the spreadsheet, word-processing or XMLBeans-config type that the mode names,
 * then calls that type's sizeOf method. The count is read from the node on every call, so one
 * instance stays current after later inserts. The target's runtime class must match the mode or
 * get throws ClassCastException, and nothing checks the pair when the object is built.
 */
package app.sheet.xmlops;

import java.util.function.Supplier;

import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;
import org.apache.xmlbeans.impl.xb.xmlconfig.impl.ExtensionconfigImpl;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTPageFieldsImpl;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTPivotCacheRecordsImpl;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTPivotCachesImpl;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTPivotFieldsImpl;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTProtectedRangeImpl;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTProtectedRangesImpl;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTRowFieldsImpl;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTRowImpl;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTSheetDataImpl;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTSheetViewsImpl;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTSheetsImpl;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTSingleXmlCellsImpl;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTSortStateImpl;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTSstImpl;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTTableColumnsImpl;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTTablePartsImpl;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTTableStyleImpl;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTTableStylesImpl;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTWorkbookImpl;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.impl.CTAbstractNumImpl;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.impl.CTColumnsImpl;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.impl.CTCommentsImpl;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.impl.CTCustomXmlPrImpl;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.impl.CTEndnotesImpl;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.impl.CTFootnotesImpl;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.impl.CTLatentStylesImpl;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.impl.CTNumImpl;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.impl.CTSdtComboBoxImpl;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.impl.CTSdtDropDownListImpl;

/**
 * 数组元素数量获取<code>int sizeOfXArray()</code>
 * 
 */
public final class ChildSizeSupplier implements Supplier {
	/**
	 * Selects the parent type and its child array. Values 0 to 28 name specific cases, and every
	 * other value, negative ones included, lands on the drop-down list case.
	 */
	public final int mode;
	/**
	 * Parent node whose children are counted. It is held as the shared XMLBeans base type so one
	 * field serves all modes, and it is cast back to its concrete type only inside get.
	 */
	public final XmlComplexContentImpl target;

	public ChildSizeSupplier(XmlComplexContentImpl target, int mode) {
		this.mode = mode;
		this.target = target;
	}

	@Override
	public final Object get() {
		// Each branch boxes the int count, and because Supplier is used raw, callers receive
		// Object and must cast to Integer. For example, a CTSheetDataImpl with three row children
		// returns Integer 3 under mode 8, while the same node under mode 7 fails the cast to
		// CTRowImpl.
		switch (this.mode) {
		case 0:
			return Integer.valueOf(((CTPageFieldsImpl) this.target).sizeOfPageFieldArray());
		case 1:
			// Mode 1 counts the r record elements, the same array PivotCacheRecordArrayAdapter
			// reads and inserts into, so its result bounds the indexes that adapter can read.
			return Integer.valueOf(((CTPivotCacheRecordsImpl) this.target).sizeOfRArray());
		case 2:
			return Integer.valueOf(((CTPivotCachesImpl) this.target).sizeOfPivotCacheArray());
		case 3:
			return Integer.valueOf(((CTPivotFieldsImpl) this.target).sizeOfPivotFieldArray());
		case 4:
			return Integer.valueOf(((CTProtectedRangeImpl) this.target).sizeOfSecurityDescriptorArray());
		case 5:
			return Integer.valueOf(((CTProtectedRangesImpl) this.target).sizeOfProtectedRangeArray());
		case 6:
			return Integer.valueOf(((CTRowFieldsImpl) this.target).sizeOfFieldArray());
		case 7:
			return Integer.valueOf(((CTRowImpl) this.target).sizeOfCArray());
		case 8:
			// Mode 8 counts the rows that SheetDataRowArrayAdapter reads and inserts into.
			return Integer.valueOf(((CTSheetDataImpl) this.target).sizeOfRowArray());
		case 9:
			return Integer.valueOf(((CTSheetViewsImpl) this.target).sizeOfSheetViewArray());
		case 10:
			return Integer.valueOf(((CTSheetsImpl) this.target).sizeOfSheetArray());
		case 11:
			return Integer.valueOf(((CTSingleXmlCellsImpl) this.target).sizeOfSingleXmlCellArray());
		case 12:
			return Integer.valueOf(((CTSortStateImpl) this.target).sizeOfSortConditionArray());
		case 13:
			return Integer.valueOf(((CTSstImpl) this.target).sizeOfSiArray());
		case 14:
			return Integer.valueOf(((CTTableColumnsImpl) this.target).sizeOfTableColumnArray());
		case 15:
			return Integer.valueOf(((CTTablePartsImpl) this.target).sizeOfTablePartArray());
		case 16:
			return Integer.valueOf(((CTTableStyleImpl) this.target).sizeOfTableStyleElementArray());
		case 17:
			return Integer.valueOf(((CTTableStylesImpl) this.target).sizeOfTableStyleArray());
		case 18:
			return Integer.valueOf(((CTWorkbookImpl) this.target).sizeOfFileRecoveryPrArray());
		case 19:
			return Integer.valueOf(((ExtensionconfigImpl) this.target).sizeOfInterfaceArray());
		case 20:
			// Modes 20 and 27 both deal with numbering levels but on different parents: abstract
			// numbering definitions count lvl, and numbering instances count lvlOverride.
			return Integer.valueOf(((CTAbstractNumImpl) this.target).sizeOfLvlArray());
		case 21:
			return Integer.valueOf(((CTColumnsImpl) this.target).sizeOfColArray());
		case 22:
			return Integer.valueOf(((CTCommentsImpl) this.target).sizeOfCommentArray());
		case 23:
			return Integer.valueOf(((CTCustomXmlPrImpl) this.target).sizeOfAttrArray());
		case 24:
			return Integer.valueOf(((CTEndnotesImpl) this.target).sizeOfEndnoteArray());
		case 25:
			return Integer.valueOf(((CTFootnotesImpl) this.target).sizeOfFootnoteArray());
		case 26:
			return Integer.valueOf(((CTLatentStylesImpl) this.target).sizeOfLsdExceptionArray());
		case 27:
			return Integer.valueOf(((CTNumImpl) this.target).sizeOfLvlOverrideArray());
		case 28:
			return Integer.valueOf(((CTSdtComboBoxImpl) this.target).sizeOfListItemArray());
		// Mode 28 and this fallback both call sizeOfListItemArray, but on different types, so a
		// combo box needs exactly 28 while a drop-down list works with any unlisted number.
		default:
			return Integer.valueOf(((CTSdtDropDownListImpl) this.target).sizeOfListItemArray());
		}
	}

}
