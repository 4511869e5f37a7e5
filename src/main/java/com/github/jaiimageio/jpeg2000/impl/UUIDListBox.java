/*
 * Holds a JPEG 2000 list of 16-byte UUIDs with a 16-bit count. It converts between three forms:
 * raw bytes read by parse, a metadata tree built by getNativeNode or read by the Node constructor,
 * and the byte layout written by compose. The count is stored big-endian, followed by each UUID in
 * order.
 */
package com.github.jaiimageio.jpeg2000.impl;

import com.github.jaiimageio.impl.common.ImageUtil;

import javax.imageio.metadata.IIOInvalidTreeException;
import javax.imageio.metadata.IIOMetadataNode;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * This class represents the UUID List box.
 */

public class UUIDListBox extends Box {
    private short num;
    private byte[][] uuids;

    public UUIDListBox(short num, byte[][] uuids) {
        // The length adds the 8-byte box header, 2 count bytes and 16 bytes per UUID: three UUIDs
        // give 8 + 2 + 48 = 58.
        super(8 + 2 + 16 * uuids.length, 0x756C7374, null);
        this.num = num;
        this.uuids = uuids;
    }

    public UUIDListBox(byte[] boxData) {
        super(8 + boxData.length, 0x756C7374, boxData);
    }

    public UUIDListBox(Node node) throws IIOInvalidTreeException {
        super(node);

        // Two passes make child order irrelevant: the first finds the count and sizes the array,
        // and the second fills it. Without a NumberUUID child, num stays 0 and every UUID child is
        // skipped.
        NodeList children = node.getChildNodes();
        for (int i = 0; i < children.getLength(); i++) {
            Node child = children.item(i);
            String name = child.getNodeName();
            if ("NumberUUID".equals(name)) {
                num = getShortElementValue(child);
                uuids = new byte[num][];
            }
        }
        int uuid_count = 0;
        for (int i = 0; i < children.getLength(); i++) {
            Node child = children.item(i);
            String name = child.getNodeName();
            if ("UUID".equals(name)) {
                // UUID children beyond the count are ignored. If there are fewer, the remaining
                // array slots stay null.
                if (uuid_count < num) {
                    uuids[uuid_count] = getByteArrayElementValue(child);
                    uuid_count++;
                }
            }
        }
    }

    protected void parse(byte[] data) {
        int pos = 0;
        // Each byte is masked so sign extension cannot leak in: bytes 0x01, 0x02 give 258.
        num = (short)
                ((((short) data[pos++]) << 8 & 0xFF00) |
                        (((short) data[pos++]) & 0xFF));
        uuids = new byte[num][];
        for (int i = 0; i < num; i++) {
            uuids[i] = new byte[16];
            System.arraycopy(data, pos, uuids[i], 0, 16);
            pos += 16;
        }
    }

    public IIOMetadataNode getNativeNode() {
        IIOMetadataNode node = new IIOMetadataNode(getName(getType()));
        setDefaultAttributes(node);

        IIOMetadataNode subNode = new IIOMetadataNode("NumberUUID");
        subNode.setUserObject(new Short(num));
        subNode.setNodeValue("" + num);
        node.appendChild(subNode);

        for (int i = 0; i < num; i++) {
            subNode = new IIOMetadataNode("UUID");
            subNode.setUserObject(uuids[i]);
            subNode.setNodeValue(ImageUtil.convertObjectToString(uuids[i]));
            node.appendChild(subNode);
        }

        return node;
    }

    protected void compose() {
        // Bytes already held are kept as they are rather than rebuilt from num and uuids.
        if (data != null) {
            return;
        }
        // For num = 3 this gives 50 bytes: 0x00, 0x03, then three 16-byte copies.
        int len = 2 + num * 16;
        data = new byte[len];
        int pos = 0;
        data[pos++] = (byte) (num >> 8);
        data[pos++] = (byte) (num & 0xFF);
        for (int i = 0; i < num; i++) {
            System.arraycopy(uuids[i], 0, data, pos, 16);
            pos += 16;
        }
    }
}
