/*
 * A fixed-capacity ring buffer. Once full, add overwrites the oldest element, and remove drops
 * elements from the head. Position 0 of get and set is the oldest element. Iteration is
 * cursor-based through shared state: call prepareForIteration, then alternate hasNext and next; a
 * new prepareForIteration restarts the walk.
 */
package com.hp.nis.idm.common;

import java.io.Serializable;

/**
 * A simple queue implemented using a circular array
 */

public class SimpleCyclicQueue<E> implements Serializable{

    private E[] data;
    private int head;
    private int tail;
    private int index;
    private int elementCount;
    private boolean empty;
    private boolean firstIteration;

    public SimpleCyclicQueue(int capacity) {
        // tail starts one slot before 0, so the first add lands in slot 0.
        this.data = (E[])(new Object[capacity]);
        empty = true;
        tail = data.length-1;
    }

    public void add(E element) {
        empty = false;
        tail = (tail + 1) % data.length;
        data[tail] = element;
        if(elementCount < data.length)
            elementCount++;

        // When the buffer is full, the new tail lands on head, so head moves to the next-oldest.
        // With capacity 3, adding a, b, c, d leaves head=1 and tail=0, giving the order b, c, d.
        // The elementCount > 1 test stops a capacity-1 queue from moving head.
        if(head == tail && elementCount > 1)
            head = (head+1) % data.length;
    }

    public void remove() {
        if(empty)
                return;
        data[head] = null;
        head = (head+1) % data.length;
        elementCount--;
        // The queue counts as empty once head has moved one past tail.
        if(head == (tail+1)% data.length)
            empty = true;
    }

    public void set(int relativePosition, E element) {
        if (!empty && relativePosition < data.length) {
            data[(head + relativePosition) % data.length] = element;
        }
    }

    public E get(int relativePosition) {
        E retVal = null;
        
        if (!empty && relativePosition < data.length) {
            retVal = data[(head + relativePosition) % data.length];
        }
        
        return retVal;
    }

    public E getTail() {
        if (!empty) {
            return data[tail];
        }
        else {
            return null;
        }
    }

    public void prepareForIteration() {
        // Java's % keeps the sign, so head 0 gives index -1, and the first next() yields slot 0.
        this.index = (head-1)% data.length;
        firstIteration = true;
    }

    public boolean hasNext() {
        // firstIteration lets the first call pass even when index already equals tail. With head=1
        // and tail=0, index starts at 0.
        if (empty || (index == tail % data.length && !firstIteration) ) {
            return false;
        }
        else {
            firstIteration = false;
            return true;
        }
    }

    public E next() {
        index = (index+1) % data.length;
        E e = data[index];
        return e;
    }

    public boolean isEmpty() {
        return empty;
    }
    public int getElementCount() {
        return this.elementCount;
    }
}
