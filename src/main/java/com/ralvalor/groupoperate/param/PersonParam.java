/*
 * Holds a person's ID and display name and implements Parcelable so it can be sent between Android
 * components. writeToParcel writes the ID then the name, and the private Parcel constructor reads
 * them back in the same order, so the two must stay in step. The CREATOR field is how Android
 * rebuilds instances from a Parcel.
 */
package com.ralvalor.groupoperate.param;

import android.os.Parcel;
import android.os.Parcelable;

public class PersonParam
  implements Parcelable
{
  /**
   * Android looks up this static CREATOR by name when unparcelling, so it must stay public static
   * and named CREATOR.
   */
  public static final Parcelable.Creator<PersonParam> CREATOR = new Parcelable.Creator()
  {
    public PersonParam createFromParcel(Parcel parcel)
    {
      return new PersonParam(parcel);
    }

    public PersonParam[] newArray(int size)
    {
      return new PersonParam[size];
    }
  };
  private String personId;
  private String personName;

  private PersonParam(Parcel parcel)
  {
    // Read order must match writeToParcel; swapping these lines would put the name in personId.
    this.personId = parcel.readString();
    this.personName = parcel.readString();
  }

  public PersonParam(String personId, String personName)
  {
    this.personId = personId;
    this.personName = personName;
  }

  public int describeContents()
  {
    // 0 means the parcel holds no special objects such as file descriptors.
    return 0;
  }

  public String getPersonId()
  {
    return this.personId;
  }

  public String getPersonName()
  {
    return this.personName;
  }

  public void setPersonId(String personId)
  {
    this.personId = personId;
  }

  public void setPersonName(String personName)
  {
    this.personName = personName;
  }

  public void writeToParcel(Parcel parcel, int flags)
  {
    parcel.writeString(this.personId);
    parcel.writeString(this.personName);
  }
}
