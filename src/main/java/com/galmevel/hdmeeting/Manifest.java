package com.galmevel.hdmeeting;

/** Automatically generated file. DO NOT MODIFY */
public final class Manifest {
    public static final class permission {
        /**
         * Built from the application package name plus the C2D_MESSAGE suffix.
         */
        public static final String C2D_MESSAGE="com.galmevel.hdmeeting.permission.C2D_MESSAGE";
    }
}
