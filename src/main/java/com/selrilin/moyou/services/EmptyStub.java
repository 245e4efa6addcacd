package com.selrilin.moyou.services;

/**
 * 空的占位类。
 */
class EmptyStub {

}
