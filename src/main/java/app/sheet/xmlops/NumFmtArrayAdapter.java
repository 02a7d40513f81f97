/*
 * Reads or inserts the numFmt children of a numFmts node by position, with mode selecting the
 * operation.
 */
package app.sheet.xmlops;

import java.util.function.Function;

import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTNumFmtsImpl;

/**
 * 编辑器<code>numFmts</code> 子元素  <code>List[numFmt]</code>
 * 
 */
public final class NumFmtArrayAdapter  implements Function {
	public final int mode;
	public final CTNumFmtsImpl target;
	
	public NumFmtArrayAdapter(CTNumFmtsImpl target,int mode)
	{
		this.mode=mode;
		this.target=target;
	}
	@Override
	public final Object apply(Object arg0) {
		 // A reading index must lie between 0 and one below the current count, or getNumFmtArray
		 // throws IndexOutOfBoundsException.
		 switch (this.mode) {
		/**
		 * 获取数组元素
		 */
		case 0: return this.target.getNumFmtArray((Integer) arg0);
		/**
		 * 插入元素
		 */
		default: return this.target.insertNewNumFmt((Integer) arg0);
		}
	}

	
}
