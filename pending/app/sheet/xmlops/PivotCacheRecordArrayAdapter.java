/*
 * Gives index-based read and insert access to the r record children of a pivot cache records node,
 * with mode choosing the operation.
 */
package app.sheet.xmlops;

import java.util.function.Function;

import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTPivotCacheRecordsImpl;

/**
 * 编辑器<code>pivotCacheRecords</code> 子元素类型
 * <code>List[r]</code>
 * 
 */
public final class PivotCacheRecordArrayAdapter implements Function {
	public final int mode;
	public final CTPivotCacheRecordsImpl target;

	public PivotCacheRecordArrayAdapter(CTPivotCacheRecordsImpl target, int mode) {
		this.mode = mode;
		this.target = target;
	}

	@Override
	public final Object apply(Object arg0) {
		 // Only mode 0 reads, and any other value inserts a new record at the index, pushing later
		 // ones back one place.
		 switch (this.mode) {
		/**
		 * 获取数组元素
		 */
		case 0: return this.target.getRArray((Integer) arg0);
		/**
		 * 插入元素
		 */
		default: return this.target.insertNewR((Integer) arg0);
		}
	}	

	
}
