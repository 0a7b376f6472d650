/*
 * Keeps listeners through weak references so registering one does not keep it alive, and visits
 * each still-live listener in insertion order, stopping when the visitor returns false.
 */
package com.teltavex.libalchemy;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class DelegateArray<DelegateType> {
	public interface DelegateIteratorFunction<DelegateType> {
		public boolean runOnDelegate(DelegateType delegate);
	}

	private ArrayList<WeakReference<DelegateType>>	m_delegates	= new ArrayList<WeakReference<DelegateType>>();

	public void addDelegate(final DelegateType d) {
		m_delegates.add(new WeakReference<DelegateType>(d));
	}

	public void removeDelegate(final DelegateType d) {
		// WeakReference has identity equality, so match on the referenced delegate
		for (int i = 0; i < m_delegates.size(); ++i) {
			// Only the first matching entry is removed, so a delegate added twice stays registered
			// once.
			if (m_delegates.get(i).get() == d) {
				m_delegates.remove(i);
				return;
			}
		}
	}

	public void each(final DelegateIteratorFunction<DelegateType> function) {
		for (final WeakReference<DelegateType> ref : m_delegates) {
			final DelegateType delegate = ref.get();
			if (delegate != null) {
				if (!function.runOnDelegate(delegate)) {
					// function returned false, break out of the enumeration
					return;
				}
			}
		}
	}

}
