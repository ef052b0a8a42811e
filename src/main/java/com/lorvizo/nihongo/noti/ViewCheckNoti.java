package com.lorvizo.nihongo.noti;

/** Receives an opened push notification: its type, name and third value (a class id for "center"). */
public interface ViewCheckNoti {

    void checkTypeNoti(String typeNoti, String name, String classId);
}
