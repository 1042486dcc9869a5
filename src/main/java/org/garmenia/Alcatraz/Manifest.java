package org.garmenia.Alcatraz;

/** Automatically generated file. DO NOT MODIFY */
public final class Manifest 
{

  public static final class permission 
  {
    /**
     * Package-scoped permission name. It must match the one declared in the app manifest.
     */
    public static final String C2D_MESSAGE = "org.garmenia.Alcatraz.permission.C2D_MESSAGE";
  }

}
