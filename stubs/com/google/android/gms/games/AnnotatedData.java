// Stand-in for Google Play Games services: data as the service answers it.
package com.google.android.gms.games;

public class AnnotatedData<T> {
    private final T m_data;

    AnnotatedData(T data) {
        m_data = data;
    }

    public T get() { return m_data; }
}
