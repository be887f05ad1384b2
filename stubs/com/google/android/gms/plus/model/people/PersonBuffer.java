/*
 * Stand-in for Google Play services' PersonBuffer (com.google.android.gms.plus.model.people): the
 * profiles a load found. Once released, its entries can no longer be read.
 */
package com.google.android.gms.plus.model.people;

import java.util.List;

public class PersonBuffer {

    private final List<Person> people;
    private boolean released;

    public PersonBuffer(List<Person> people) {
        this.people = people;
    }

    public int getCount() {
        return people.size();
    }

    public Person get(int position) {
        if (released) {
            throw new IllegalArgumentException("Buffer is closed.");
        }
        return people.get(position);
    }

    public void release() {
        released = true;
    }
}
