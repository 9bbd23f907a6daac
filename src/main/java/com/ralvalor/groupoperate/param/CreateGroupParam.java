/*
 * Collects what a group-creation request needs: the group name, the owner id, and the member list.
 * Members are added one at a time with addPerson, or the whole list is replaced through
 * setPersons.
 */
package com.ralvalor.groupoperate.param;

import java.util.ArrayList;
import java.util.List;

public class CreateGroupParam {
    // 群名
    private String groupName;
    // 群主id
    private String ownerId;
    // 群成员列表
    private List<PersonParam> persons = new ArrayList<PersonParam>();

    public CreateGroupParam() {
        super();
    }

    /**
     * Appends to whatever list is current, so after setPersons it adds to the caller's list; if
     * that list was null, this throws.
     */
    public void addPerson(PersonParam person) {
        persons.add(person);
    }

    public String getGroupName() {
        return groupName;
    }

    public String getOwnerId() {
        return ownerId;
    }

    /**
     * Returns the live list, so changes the caller makes to it change this object too.
     */
    public List<PersonParam> getPersons() {
        return persons;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public void setPersons(List<PersonParam> persons) {
        this.persons = persons;
    }

}
