/*
 * Holds one page of square message items and a page count, handing the list out and taking it in
 * by reference.
 */
package com.selrelio.model;

import com.zendatec.jingyinghui.view.entity.SquareMessageItem;

import java.util.ArrayList;

public final class ChatPage
{

    public int pageCount = 0;
    private ArrayList<SquareMessageItem> entities = new ArrayList<SquareMessageItem>();

    public final ArrayList<SquareMessageItem> getEntities()
    {
        return entities;
    }

    public final void setEntities(ArrayList<SquareMessageItem> arraylist)
    {
        // Keeps the caller's list itself, not a copy, and stores null as given.
        entities = arraylist;
    }
}
