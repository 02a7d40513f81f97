/*
 * Reads or inserts the fill children of a fills node by position; mode 0 reads and any other mode
 * inserts.
 */
package app.sheet.xmlops;

import java.util.function.Function;

import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTFillsImpl;

/**
 * 编辑器<code>fills</code>方法
 * 
 */
public final class FillArrayAdapter  implements Function {
	public final int mode;
	public final CTFillsImpl target;
	
	public FillArrayAdapter(CTFillsImpl target,int mode)
	{
		this.mode=mode;
		this.target=target;
	}
	@Override
	public final Object apply(Object arg0) {
		 // The index is taken from arg0 as an Integer, so another boxed type such as Long fails
		 // the cast.
		 switch (this.mode) {
		/**
		 * 获取数组元素
		 */
		case 0: return this.target.getFillArray((Integer) arg0);
		/**
		 * 插入元素
		 */
		default: return this.target.insertNewFill((Integer) arg0);
		}
	}

	
}
