package com.torrotec.util;

public interface TaskListener {

    void onDialogClosed();
    
    void onDialogAction();
}
