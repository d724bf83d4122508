/*
 * Holds one received datagram detached from the socket's buffer: its bytes, length, sender IP as
 * text and port, ready to hand to a worker thread.
 */
package com.zenrevo.remote.midware.message;

import java.net.DatagramPacket;
import java.util.Arrays;

public class UdpPacket {
    private int length;
    private byte[] data;
    private String address;
    private int port;

    public UdpPacket() {

    }

    public UdpPacket(DatagramPacket packet) {
        this.length = packet.getLength();
        // Copies only the first length bytes, so UdpServer can overwrite its shared receive buffer
        // on the next datagram without changing this copy.
        this.data = Arrays.copyOfRange(packet.getData(), 0, length);
        this.address = packet.getAddress().getHostAddress();
        this.port = packet.getPort();
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String ip) {
        this.address = ip;
    }

    public int getLength() {
        return length;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }
}
