/*
 * Counts one kind of child of a shared items node on each call, with the kind chosen by mode, and
 * returns the count boxed as an Integer for raw Supplier callers to cast.
 */
package app.sheet.xmlops;

import java.util.function.Supplier;

import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTSharedItemsImpl;

/**
 * 编辑器<code>sharedItems</code> 子元素数量 <code>int sizeOfXArray()</code>
 * 
 */
public final class SharedItemsSizeSupplier implements Supplier {
	public final int mode;
	public final CTSharedItemsImpl target;
	
	public SharedItemsSizeSupplier(CTSharedItemsImpl target, int mode) {
		this.mode = mode;
		this.target = target;
	}
	@Override
	public final Object get() {
		// Modes 0 to 4 each name one kind, and 5 or any other value, negatives included, counts d
		// children.
		switch (this.mode) {
		/**
		 * 数量 X=m
		 */
		case 0:return Integer.valueOf(this.target.sizeOfMArray());
		/**
		 * 数量 X=s
		 */
		case 1:return Integer.valueOf(this.target.sizeOfSArray());
		/**
		 * 数量 X=b
		 */
		case 2:return Integer.valueOf(this.target.sizeOfBArray());
		/**
		 * 数量 X=e
		 */
		case 3:return Integer.valueOf(this.target.sizeOfEArray());
		/**
		 * 数量 X=n
		 */
		case 4:return Integer.valueOf(this.target.sizeOfNArray());
		/**
		 * 数量 X=d
		 */
		default:return Integer.valueOf(this.target.sizeOfDArray());
		}
	}	
	
	
}
