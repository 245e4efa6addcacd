/*
 * Ignores both outcomes of a String request, for calls whose reply nothing reads.
 */
package com.selrilin.moyou.logic;

import com.selrilin.moyou.http.ResponseCallback;

import java.io.IOException;

final class NoOpStringCallback extends ResponseCallback<String> {

    NoOpStringCallback() {
    }

    @Override
    public void onSuccess(String s) {
    }

    @Override
    public void onFailure(IOException e) {
    }
}
