/*
 * Reads or inserts the externalReference children of an external references node by position, with
 * mode fixing which operation apply performs.
 */
package app.sheet.xmlops;

import java.util.function.Function;

import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTExternalReferencesImpl;

/**
 * 编辑器<code>externalReferences</code> 子元素方法
 * 
 */
public final class ExternalReferenceArrayAdapter implements Function {
	public final int mode;
	public final CTExternalReferencesImpl target;

	public ExternalReferenceArrayAdapter(CTExternalReferencesImpl target, int mode) {
		this.mode = mode;
		this.target = target;
	}

	@Override
	public final Object apply(Object arg0) {
		 // arg0 is unboxed from Integer, so passing null throws NullPointerException before any
		 // element is touched.
		 switch (this.mode) {
		/**
		 * 获取数组元素
		 */
		case 0: return this.target.getExternalReferenceArray((Integer) arg0);
		/**
		 * 插入元素
		 */
		default: return this.target.insertNewExternalReference((Integer) arg0);
		}
	}

	
}
