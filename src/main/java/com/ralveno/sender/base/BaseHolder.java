package com.ralveno.sender.base;

/**
 * Empty and package-private, so it can only be referenced inside com.ralveno.sender.base.
 */
class BaseHolder{

}
