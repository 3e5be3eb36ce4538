package com.ds.lcajappbase.lcajpnoservices;

/**
 * A person of the server's people directory. Two persons are equal when their ids are, whatever
 * their names, so a person built from an id alone finds the entry of that id.
 */
public class Person {
    private final String _id;
    private final String _firstName;
    private final String _lastName;

    public Person(String id, String firstName, String lastName) {
        _id = id;
        _firstName = firstName;
        _lastName = lastName;
    }

    public String getId() {
        return _id;
    }

    public String getFirstName() {
        return _firstName;
    }

    public String getLastName() {
        return _lastName;
    }

    public boolean equals(Object o) {
        return o instanceof Person && _id != null && _id.equals(((Person) o)._id);
    }

    public int hashCode() {
        return _id == null ? 0 : _id.hashCode();
    }

    public String toString() {
        return _id + " (" + _firstName + " " + _lastName + ")";
    }
}
