/*
 * Wraps a Callable in a FutureTask that keeps a reference to it, so that two tasks compare equal
 * when their callables are equal.
 */
package com.lordevex.list;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

public class SingleFutureTask<V> extends FutureTask<V>{

	private Callable<V> singleCall;
	public SingleFutureTask(Callable<V> callable) {
		super(callable);
		singleCall = callable;
	}
	public Callable<V> getCallable(){
		return singleCall;
	}

	@Override
	@SuppressWarnings("unchecked")
	public boolean equals(Object o) {
		if(o instanceof SingleFutureTask<?>){
			Callable<V> oCall;
			try {
				oCall=((SingleFutureTask<V>) o).getCallable();
			} catch (Exception e) {
				return false;
			}
			// Two tasks that wrap the same callable are equal, whether or not either one has run.
			return singleCall.equals(oCall);
		}
		return false;
	}
}
