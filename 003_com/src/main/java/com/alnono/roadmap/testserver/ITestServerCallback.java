/*
 * Tells a test server's caller when it starts, fails, or must release its port.
 */
package com.alnono.roadmap.testserver;

public interface ITestServerCallback
{

    void started();

    void failed();

    void closePortReservation() throws Exception;

}
