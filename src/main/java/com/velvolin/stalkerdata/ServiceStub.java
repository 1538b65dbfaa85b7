/*
 * Class whose single public method, execute, does nothing.
 */
package com.velvolin.stalkerdata;

public class ServiceStub {
    public void execute() {
    }
}
