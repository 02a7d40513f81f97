/*
 * Reads or inserts the ext children of an extension list node at a given index, choosing the
 * operation by mode.
 */
package app.sheet.xmlops;

import java.util.function.Function;

import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTExtensionListImpl;

/**
 * 编辑器<code>ext</code> 子元素方法
 * 
 */
public final class ExtArrayAdapter implements Function {
	public final int mode;
	public final CTExtensionListImpl target;

	public ExtArrayAdapter(CTExtensionListImpl target, int mode) {
		this.mode = mode;
		this.target = target;
	}

	@Override
	public final Object apply(Object arg0) {
		 // Only mode 0 reads and every other mode inserts, so modes such as 1 and -1 behave the
		 // same.
		 switch (this.mode) {
		/**
		 * 获取数组元素
		 */
		case 0: return this.target.getExtArray((Integer) arg0);
		/**
		 * 插入元素
		 */
		default: return this.target.insertNewExt((Integer) arg0);
		}
	}

	
}
