/*
 * Gives index-based read and insert access to the cacheField children of a cache fields node,
 * choosing the operation by mode.
 */
package app.sheet.xmlops;

import java.util.function.Function;

import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTCacheFieldsImpl;

/**
 * 编辑器<code>cacheFields</code> 子元素<code>List[cacheField]</code>
 * 
 */
public final class CacheFieldArrayAdapter implements Function {
	public final int mode;
	public final CTCacheFieldsImpl target;

	public CacheFieldArrayAdapter(CTCacheFieldsImpl target, int mode) {
		this.mode = mode;
		this.target = target;
	}

	@Override
	public final Object apply(Object arg0) {
		 // arg0 must be an Integer: null fails when unboxed and any other type fails the cast,
		 // both before the XMLBeans call runs.
		 switch (this.mode) {
		/**
		 * 获取数组元素
		 */
		case 0: return this.target.getCacheFieldArray((Integer) arg0);
		/**
		 * 插入元素
		 */
		default: return this.target.insertNewCacheField((Integer) arg0);
		}
	}

	
}
