/*
 * Holds a set cover instance as protobuf messages: an outer message with a repeated list of Subset
 * messages, an optional name and an optional 128-bit fingerprint, where each Subset has an
 * optional double cost and a list of int32 element indices. Messages are immutable and are
 * produced through their Builder classes, which are filled by setters, merges or wire parsing and
 * then finished by build or buildPartial. Those methods hand the builder's lists to the message
 * and mark them so the builder copies them before its next write. Serialization goes through
 * getSerializedSize, which computes and caches byte counts that writeTo then relies on, while each
 * static PARSER drives Builder.mergeFrom over a CodedInputStream. Presence of optional fields is
 * kept in bitField0_ masks, and the meaning of each bit differs between a message and its builder.
 */
package com.google.ortools.algorithms;

import com.google.ortools.util.Int128;
import com.google.ortools.util.Int128OrBuilder;
import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.AbstractParser;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.MessageOrBuilder;
import com.google.protobuf.Parser;
import com.google.protobuf.RepeatedFieldBuilder;
import com.google.protobuf.RuntimeVersion;
import com.google.protobuf.SingleFieldBuilder;
import com.google.protobuf.UninitializedMessageException;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A set cover problem: a list of subsets, each with a cost and the elements it covers.
 *
 * Protobuf type {@code operations_research.SetCoverProto}
 */
public final class SetCoverProto extends GeneratedMessage implements SetCoverProtoOrBuilder {
    private static final long serialVersionUID = 0L;
    /**
     * Bit 0x1 records that name was set and bit 0x2 that fingerprint was set. The builder numbers
     * its bits differently, and Builder.buildPartial0 translates between the two layouts when a
     * message is built.
     */
    private int bitField0_;
    static {
        // Runs once when the class is loaded and checks the protobuf runtime on the classpath
        // against the gencode version given in the arguments. A mismatch fails class
        // initialization here instead of surfacing later during parsing or serialization.
        RuntimeVersion.validateProtobufGencodeVersion(
            RuntimeVersion.RuntimeDomain.PUBLIC,
            /* major= */ 4,
            /* minor= */ 29,
            /* patch= */ 3,
            /* suffix= */ "",
            SetCoverProto.class.getName());
    }

    // Use SetCoverProto.newBuilder() to construct.
    private SetCoverProto(GeneratedMessage.Builder<?> builder) {
        // This constructor leaves subset_ unassigned because that field has no initializer;
        // buildPartial calls buildPartialRepeatedFields right after it to fill the list in.
        super(builder);
    }

    /**
     * Backs DEFAULT_INSTANCE. It starts with an immutable empty subset list and no presence bits,
     * so every has-method on the default instance answers false.
     */
    private SetCoverProto() {
        subset_ = Collections.emptyList();
        name_ = "";
    }

    /**
     * The descriptor comes from the SetCover class; hashCode mixes it in, and reflective access
     * uses it to identify this message type.
     */
    public static final Descriptors.Descriptor getDescriptor() {
        return SetCover.internal_static_operations_research_SetCoverProto_descriptor;
    }

    @Override
    protected FieldAccessorTable internalGetFieldAccessorTable() {
        // ensureFieldAccessorsInitialized binds the reflective accessors to this class and its
        // Builder lazily, on the first reflective access.
        return SetCover.internal_static_operations_research_SetCoverProto_fieldAccessorTable
            .ensureFieldAccessorsInitialized(SetCoverProto.class, SetCoverProto.Builder.class);
    }

    /**
     * <pre>
     * A subset of the set cover, with its cost and the indices of its elements.
     * </pre>
     *
     * Protobuf type {@code operations_research.SetCoverProto.Subset}
     */
    public static final class Subset extends GeneratedMessage implements SubsetOrBuilder {
        private static final long serialVersionUID = 0L;
        static {
            // Performs the same runtime compatibility check as the outer class, this time when
            // Subset is first loaded.
            RuntimeVersion.validateProtobufGencodeVersion(
                RuntimeVersion.RuntimeDomain.PUBLIC,
                /* major= */ 4,
                /* minor= */ 29,
                /* patch= */ 3,
                /* suffix= */ "",
                Subset.class.getName());
        }

        // Use Subset.newBuilder() to construct.
        private Subset(GeneratedMessage.Builder<?> builder) {
            super(builder);
        }

        /**
         * Backs DEFAULT_INSTANCE: the cost bit is clear and the element list is the immutable
         * empty list.
         */
        private Subset() {
            element_ = emptyIntList();
        }

        public static final Descriptors.Descriptor getDescriptor() {
            return SetCover.internal_static_operations_research_SetCoverProto_Subset_descriptor;
        }

        @Override
        protected FieldAccessorTable internalGetFieldAccessorTable() {
            return SetCover.internal_static_operations_research_SetCoverProto_Subset_fieldAccessorTable
                .ensureFieldAccessorsInitialized(Subset.class, Subset.Builder.class);
        }

        /**
         * Bit 0x1 records that cost was explicitly set. While the bit is clear, getCost returns 0
         * and the cost is left out of the wire form.
         */
        private int bitField0_;
        public static final int COST_FIELD_NUMBER = 1;
        private double cost_ = 0D;

        /**
         * <pre>
         * Subset cost.
         * </pre>
         *
         * <code>double cost = 1;</code>
         * @return Whether the cost field is set.
         */
        @Override
        public boolean hasCost() {
            // Presence is tracked apart from the value, so a cost explicitly set to 0.0 still
            // reports true and is still serialized.
            return ((bitField0_ & 0x00000001) != 0);
        }

        /**
         * <pre>
         * Subset cost.
         * </pre>
         *
         * <code>double cost = 1;</code>
         * @return The cost.
         */
        @Override
        public double getCost() {
            return cost_;
        }

        public static final int ELEMENT_FIELD_NUMBER = 2;
        /**
         * Once a Subset is built, this list is either the immutable empty list or a builder's list
         * that was frozen in buildPartial0. The built message and its builder may therefore share
         * one list until the builder's next write.
         */
        @SuppressWarnings("serial")
        private Internal.IntList element_ = emptyIntList();

        /**
         * <pre>
         * Indices of elements in the subset.
         * </pre>
         *
         * <code>repeated int32 element = 2;</code>
         * @return A list containing the element.
         */
        @Override
        public List<Integer> getElementList() {
            // Returns the stored list itself rather than a copy. The list is frozen or empty, so
            // the caller cannot change the message through it.
            return element_;
        }

        /**
         * <pre>
         * Indices of elements in the subset.
         * </pre>
         *
         * <code>repeated int32 element = 2;</code>
         * @return The count of element.
         */
        @Override
        public int getElementCount() {
            return element_.size();
        }

        /**
         * <pre>
         * Indices of elements in the subset.
         * </pre>
         *
         * <code>repeated int32 element = 2;</code>
         * @param index The index of the element to return.
         * @return The element at the given index.
         */
        @Override
        public int getElement(int index) {
            // Valid indices run from 0 to getElementCount() - 1; any other index throws
            // IndexOutOfBoundsException.
            return element_.getInt(index);
        }

        /**
         * Holds the byte length of the packed element payload, without its tag and length prefix.
         * It stays -1 until getSerializedSize runs, and writeTo reads it to emit the length
         * prefix.
         */
        private int elementMemoizedSerializedSize = -1;

        /**
         * Caches the answer of isInitialized: -1 means not yet computed, 1 means true and 0 means
         * false.
         */
        private byte memoizedIsInitialized = -1;
        @Override
        public final boolean isInitialized() {
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized == 1)
                return true;
            if (isInitialized == 0)
                return false;

            // Subset has no required fields, so nothing can fail this check; the positive answer
            // is cached so later calls return at once.
            memoizedIsInitialized = 1;
            return true;
        }

        @Override
        public void writeTo(CodedOutputStream output) throws IOException {
            // This call is made only for its side effect. It fills elementMemoizedSerializedSize,
            // which the packed length prefix below needs; on a fresh message that field would
            // still be -1 and the prefix would be wrong.
            getSerializedSize();
            if (((bitField0_ & 0x00000001) != 0)) {
                // Writes the key for field 1 with the 64-bit wire type ((1 << 3) | 1 = 9),
                // followed by the 8 raw bytes of the double.
                output.writeDouble(1, cost_);
            }
            if (getElementList().size() > 0) {
                // 18 is the key for field 2 with the length-delimited wire type ((2 << 3) | 2). It
                // marks the elements as one packed run with a single tag, instead of one tag per
                // value.
                output.writeUInt32NoTag(18);
                output.writeUInt32NoTag(elementMemoizedSerializedSize);
            }
            // The values follow the length prefix with no tags of their own. For an empty list the
            // loop writes nothing, which matches the header skipped above.
            for (int i = 0; i < element_.size(); i++) {
                output.writeInt32NoTag(element_.getInt(i));
            }
            // Fields the parser did not recognise are written back unchanged, so a parse-and-write
            // round trip keeps them.
            getUnknownFields().writeTo(output);
        }

        @Override
        public int getSerializedSize() {
            // memoizedSize is -1 until the first call. Because the message is immutable, the first
            // result stays valid for every later call.
            int size = memoizedSize;
            if (size != -1)
                return size;

            size = 0;
            if (((bitField0_ & 0x00000001) != 0)) {
                // A cost that is set adds 9 bytes: 1 for the tag and 8 for the double.
                size += CodedOutputStream.computeDoubleSize(1, cost_);
            }
            {
                int dataSize = 0;
                for (int i = 0; i < element_.size(); i++) {
                    // Each int32 is encoded as a varint. Values from 0 to 127 take 1 byte and 300
                    // takes 2, while any negative value takes 10 bytes because it is sign-extended
                    // to 64 bits.
                    dataSize += CodedOutputStream.computeInt32SizeNoTag(element_.getInt(i));
                }
                size += dataSize;
                // The tag and length bytes are counted only when there is data: 1 byte for tag 18
                // plus the varint length. For elements [1, 300], dataSize is 3 and the field takes
                // 1 + 1 + 3 = 5 bytes.
                if (!getElementList().isEmpty()) {
                    size += 1;
                    size += CodedOutputStream.computeInt32SizeNoTag(dataSize);
                }
                // The size is stored even when dataSize is 0, because writeTo reads it only for a
                // non-empty list.
                elementMemoizedSerializedSize = dataSize;
            }
            size += getUnknownFields().getSerializedSize();
            memoizedSize = size;
            return size;
        }

        @Override
        public boolean equals(final Object obj) {
            if (obj == this) {
                return true;
            }
            // An argument that is not a Subset is passed to the superclass comparison rather than
            // rejected here.
            if (!(obj instanceof Subset)) {
                return super.equals(obj);
            }
            Subset other = (Subset)obj;

            // Presence has to match first, so an unset cost and an explicit 0.0 make two Subsets
            // unequal.
            if (hasCost() != other.hasCost())
                return false;
            if (hasCost()) {
                // Comparing raw bits treats NaN as equal to NaN and keeps 0.0 apart from -0.0.
                // This agrees with hashCode, which hashes the same bits.
                if (Double.doubleToLongBits(getCost()) != Double.doubleToLongBits(other.getCost()))
                    return false;
            }
            // Order matters in this comparison: element lists [1, 2] and [2, 1] make different
            // subsets.
            if (!getElementList().equals(other.getElementList()))
                return false;
            if (!getUnknownFields().equals(other.getUnknownFields()))
                return false;
            return true;
        }

        @Override
        public int hashCode() {
            // A memoizedHashCode of 0 means the hash has not been computed yet. A hash that
            // happens to work out to 0 is simply recomputed on each call, and it gives the same
            // value every time.
            if (memoizedHashCode != 0) {
                return memoizedHashCode;
            }
            int hash = 41;
            // The descriptor makes the hash depend on the message type as well as its contents.
            // After it, each field adds its number and value only when present, in step with what
            // equals compares.
            hash = (19 * hash) + getDescriptor().hashCode();
            if (hasCost()) {
                hash = (37 * hash) + COST_FIELD_NUMBER;
                hash = (53 * hash) + Internal.hashLong(Double.doubleToLongBits(getCost()));
            }
            if (getElementCount() > 0) {
                hash = (37 * hash) + ELEMENT_FIELD_NUMBER;
                hash = (53 * hash) + getElementList().hashCode();
            }
            hash = (29 * hash) + getUnknownFields().hashCode();
            memoizedHashCode = hash;
            return hash;
        }

        /**
         * Every byte-based parseFrom overload delegates to PARSER and throws
         * InvalidProtocolBufferException on malformed input. Through AbstractParser, these
         * overloads also reject a result that is not initialized.
         */
        public static Subset parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }
        public static Subset parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }
        public static Subset parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }
        public static Subset parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }
        public static Subset parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }
        public static Subset parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }
        /**
         * The stream-based overloads go through parseWithIOException, so I/O failures reach the
         * caller as IOException rather than wrapped in a protobuf exception.
         */
        public static Subset parseFrom(InputStream input) throws IOException {
            return GeneratedMessage.parseWithIOException(PARSER, input);
        }
        public static Subset parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry)
            throws IOException {
            return GeneratedMessage.parseWithIOException(PARSER, input, extensionRegistry);
        }
        /**
         * Reads a varint length first and then exactly that many bytes, so several messages can be
         * read one after another from one stream. It returns null when the stream is already at
         * its end.
         */
        public static Subset parseDelimitedFrom(InputStream input) throws IOException {
            return GeneratedMessage.parseDelimitedWithIOException(PARSER, input);
        }

        public static Subset parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry)
            throws IOException {
            return GeneratedMessage.parseDelimitedWithIOException(PARSER, input, extensionRegistry);
        }

        public static Subset parseFrom(CodedInputStream input) throws IOException {
            return GeneratedMessage.parseWithIOException(PARSER, input);
        }
        public static Subset parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
            throws IOException {
            return GeneratedMessage.parseWithIOException(PARSER, input, extensionRegistry);
        }

        @Override
        public Builder newBuilderForType() {
            return newBuilder();
        }
        public static Builder newBuilder() {
            // Starting from the default instance lets toBuilder return an empty Builder without
            // running a merge.
            return DEFAULT_INSTANCE.toBuilder();
        }
        public static Builder newBuilder(Subset prototype) {
            // Copies into a fresh builder only the fields of prototype that mergeFrom treats as
            // present.
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }
        @Override
        public Builder toBuilder() {
            // The identity check skips a merge that would change nothing when this is the default
            // instance.
            return this == DEFAULT_INSTANCE
                ? new Builder() : new Builder().mergeFrom(this);
        }

        @Override
        protected Builder newBuilderForType(BuilderParent parent) {
            // This form is used when the Subset is edited inside an enclosing builder. The parent
            // is notified through onChanged whenever this builder changes.
            Builder builder = new Builder(parent);
            return builder;
        }
        /**
         * <pre>
         * A subset of the set cover, with its cost and the indices of its elements.
         * </pre>
         *
         * Protobuf type {@code operations_research.SetCoverProto.Subset}
         */
        public static final class Builder extends
            GeneratedMessage.Builder<Builder> implements
            SubsetOrBuilder {
            public static final Descriptors.Descriptor
            getDescriptor() {
                return SetCover.internal_static_operations_research_SetCoverProto_Subset_descriptor;
            }

            @Override
            protected FieldAccessorTable internalGetFieldAccessorTable() {
                return SetCover.internal_static_operations_research_SetCoverProto_Subset_fieldAccessorTable
                    .ensureFieldAccessorsInitialized(Subset.class, Subset.Builder.class);
            }

            // Construct using com.google.ortools.algorithms.SetCoverProto.Subset.newBuilder()
            private Builder() {
            }

            private Builder(BuilderParent parent) {
                super(parent);
            }

            @Override
            public Builder clear() {
                // Resets both bits and both values. element_ gets a fresh empty list instead of
                // being cleared in place, because the old list may be shared with a Subset already
                // built from this builder.
                super.clear();
                bitField0_ = 0;
                cost_ = 0D;
                element_ = emptyIntList();
                return this;
            }

            @Override
            public Descriptors.Descriptor
            getDescriptorForType() {
                return SetCover.internal_static_operations_research_SetCoverProto_Subset_descriptor;
            }

            @Override
            public Subset getDefaultInstanceForType() {
                return Subset.getDefaultInstance();
            }

            @Override
            public Subset build() {
                // build rejects a result that is not initialized, but Subset has no required
                // fields, so this check passes. buildPartial skips the check altogether.
                Subset result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            @Override
            public Subset buildPartial() {
                Subset result = new Subset(this);
                // When no bits are set, the result keeps its field defaults (cost 0 and the empty
                // list), so the copy step is skipped.
                if (bitField0_ != 0) { buildPartial0(result); }
                onBuilt();
                return result;
            }

            private void buildPartial0(Subset result) {
                // Builder bit 0x1 (cost set) maps to the message's bit 0x1. Builder bit 0x2 only
                // says this builder has written or owns its element list, and it has no
                // counterpart in the message.
                int from_bitField0_ = bitField0_;
                int to_bitField0_ = 0;
                if (((from_bitField0_ & 0x00000001) != 0)) {
                    result.cost_ = cost_;
                    to_bitField0_ |= 0x00000001;
                }
                if (((from_bitField0_ & 0x00000002) != 0)) {
                    // Freezing the list before sharing it lets the message and the builder hold
                    // the same list. The builder's next write goes through ensureElementIsMutable,
                    // which copies the frozen list first.
                    element_.makeImmutable();
                    result.element_ = element_;
                }
                result.bitField0_ |= to_bitField0_;
            }

            @Override
            public Builder mergeFrom(Message other) {
                // A message of another type falls back to the superclass's reflective,
                // field-by-field merge.
                if (other instanceof Subset) {
                    return mergeFrom((Subset)other);
                } else {
                    super.mergeFrom(other);
                    return this;
                }
            }

            public Builder mergeFrom(Subset other) {
                // Merging the default instance changes nothing, so the method returns at once.
                if (other == Subset.getDefaultInstance()) return this;
                // A set cost in other overwrites this builder's cost; an unset cost leaves it
                // untouched.
                if (other.hasCost()) {
                    setCost(other.getCost());
                }
                // Elements are appended, not replaced: merging [3] into a builder holding [1, 2]
                // gives [1, 2, 3].
                if (!other.element_.isEmpty()) {
                    if (element_.isEmpty()) {
                        // When this builder has no elements yet, it adopts other's list without
                        // copying. Marking the list immutable makes a later add copy it instead of
                        // changing other.
                        element_ = other.element_;
                        element_.makeImmutable();
                        bitField0_ |= 0x00000002;
                    } else {
                        ensureElementIsMutable();
                        element_.addAll(other.element_);
                    }
                    onChanged();
                }
                this.mergeUnknownFields(other.getUnknownFields());
                onChanged();
                return this;
            }

            @Override
            public final boolean isInitialized() {
                return true;
            }

            @Override
            public Builder mergeFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
                // A null registry is rejected up front; callers that need no extensions can pass
                // ExtensionRegistryLite.getEmptyRegistry().
                if (extensionRegistry == null) {
                    throw new NullPointerException();
                }
                try {
                    boolean done = false;
                    while (!done) {
                        // readTag returns 0 at the end of the input or of the current length
                        // limit, and case 0 then ends the loop.
                        int tag = input.readTag();
                        switch (tag) {
                        case 0:
                            done = true;
                            break;
                        case 9: {
                            cost_ = input.readDouble();
                            bitField0_ |= 0x00000001;
                            break;
                        } // case 9
                        // 16 is field 2 as a single unpacked varint ((2 << 3) | 0). This form and
                        // the packed form under 18 are both accepted, and both append to the same
                        // list.
                        case 16: {
                            int v = input.readInt32();
                            ensureElementIsMutable();
                            element_.addInt(v);
                            break;
                        } // case 16
                        case 18: {
                            // The packed form gives a varint byte count, then varints until that
                            // many bytes are used up. pushLimit confines the reads to that run,
                            // and popLimit restores the outer limit afterwards.
                            int length = input.readRawVarint32();
                            int limit = input.pushLimit(length);
                            ensureElementIsMutable();
                            while (input.getBytesUntilLimit() > 0) {
                                element_.addInt(input.readInt32());
                            }
                            input.popLimit(limit);
                            break;
                        } // case 18
                        default: {
                            // Unrecognised tags are kept in the unknown-field set. A false return
                            // here means an end-group tag, which ends this message.
                            if (!super.parseUnknownField(input, extensionRegistry, tag)) {
                                done = true; // was an endgroup tag
                            }
                            break;
                        } // default:
                        } // switch (tag)
                    } // while (!done)
                } catch (InvalidProtocolBufferException e) {
                    // When the protobuf exception only wraps an IOException, the underlying
                    // exception is rethrown so stream errors keep their original type.
                    throw e.unwrapIOException();
                } finally {
                    // Runs on success and on failure alike, so a parent builder is told about
                    // whatever was merged before an error.
                    onChanged();
                } // finally
                return this;
            }
            /**
             * Builder bit 0x1 means the cost is set. Bit 0x2 means element_ is this builder's own
             * modifiable copy or has been written through this builder.
             */
            private int bitField0_;

            private double cost_ ;
            /**
             * <pre>
             * Subset cost.
             * </pre>
             *
             * <code>double cost = 1;</code>
             * @return Whether the cost field is set.
             */
            public boolean hasCost() {
                return ((bitField0_ & 0x00000001) != 0);
            }

            /**
             * <pre>
             * Subset cost.
             * </pre>
             *
             * <code>double cost = 1;</code>
             * @return The cost.
             */
            public double getCost() {
                return cost_;
            }

            /**
             * <pre>
             * Subset cost.
             * </pre>
             *
             * <code>double cost = 1;</code>
             * @param value The cost to set.
             * @return This builder for chaining.
             */
            public Builder setCost(double value) {

                cost_ = value;
                // Any value, 0.0 and NaN included, marks the cost as present.
                bitField0_ |= 0x00000001;
                onChanged();
                return this;
            }

            /**
             * <pre>
             * Subset cost.
             * </pre>
             *
             * <code>double cost = 1;</code>
             * @return This builder for chaining.
             */
            public Builder clearCost() {
                // Clears presence and resets the value to 0, so hasCost turns false and the cost
                // is left out of the serialized form.
                bitField0_ = (bitField0_ & ~0x00000001);
                cost_ = 0D;
                onChanged();
                return this;
            }

            private Internal.IntList element_ = emptyIntList();
            /**
             * Copy-on-write guard: a list frozen by buildPartial0, mergeFrom or getElementList is
             * replaced with a modifiable copy before any write. That way the write cannot reach a
             * built message or a list already handed out.
             */
            private void ensureElementIsMutable() {
                if (!element_.isModifiable()) {
                    element_ = makeMutableCopy(element_);
                }
                bitField0_ |= 0x00000002;
            }

            /**
             * <pre>
             * Indices of elements in the subset.
             * </pre>
             *
             * <code>repeated int32 element = 2;</code>
             * @return A list containing the element.
             */
            public List<Integer> getElementList() {
                // Freezes the list before handing it out, so the caller's view stays fixed and the
                // next write in this builder works on a copy.
                element_.makeImmutable();
                return element_;
            }

            /**
             * <pre>
             * Indices of elements in the subset.
             * </pre>
             *
             * <code>repeated int32 element = 2;</code>
             * @return The count of element.
             */
            public int getElementCount() {
                return element_.size();
            }

            /**
             * <pre>
             * Indices of elements in the subset.
             * </pre>
             *
             * <code>repeated int32 element = 2;</code>
             * @param index The index of the element to return.
             * @return The element at the given index.
             */
            public int getElement(int index) {
                return element_.getInt(index);
            }

            /**
             * <pre>
             * Indices of elements in the subset.
             * </pre>
             *
             * <code>repeated int32 element = 2;</code>
             * @param index The index to set the value at.
             * @param value The element to set.
             * @return This builder for chaining.
             */
            public Builder setElement(
                int index, int value) {

                ensureElementIsMutable();
                // setInt only replaces an existing entry and does not grow the list; an index
                // outside the current size throws IndexOutOfBoundsException.
                element_.setInt(index, value);
                bitField0_ |= 0x00000002;
                onChanged();
                return this;
            }

            /**
             * <pre>
             * Indices of elements in the subset.
             * </pre>
             *
             * <code>repeated int32 element = 2;</code>
             * @param value The element to add.
             * @return This builder for chaining.
             */
            public Builder addElement(int value) {

                ensureElementIsMutable();
                element_.addInt(value);
                bitField0_ |= 0x00000002;
                onChanged();
                return this;
            }

            /**
             * <pre>
             * Indices of elements in the subset.
             * </pre>
             *
             * <code>repeated int32 element = 2;</code>
             * @param values The element to add.
             * @return This builder for chaining.
             */
            public Builder addAllElement(
                Iterable<? extends Integer> values) {
                ensureElementIsMutable();
                // Appends the values in iteration order to the builder's own copy made just above.
                AbstractMessageLite.Builder.addAll(
                    values, element_);
                bitField0_ |= 0x00000002;
                onChanged();
                return this;
            }

            /**
             * <pre>
             * Indices of elements in the subset.
             * </pre>
             *
             * <code>repeated int32 element = 2;</code>
             * @return This builder for chaining.
             */
            public Builder clearElement() {
                // Swaps in a fresh empty list instead of clearing in place, because the old list
                // may be shared with a built Subset.
                element_ = emptyIntList();
                bitField0_ = (bitField0_ & ~0x00000002);
                onChanged();
                return this;
            }
        }

        /**
         * The shared empty Subset. newBuilder, toBuilder and mergeFrom compare against it by
         * identity to skip needless work.
         */
        private static final Subset DEFAULT_INSTANCE;
        static {
            DEFAULT_INSTANCE = new Subset();
        }

        public static Subset getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        private static final Parser<Subset> PARSER = new
            AbstractParser<Subset>() {
            @Override
            public Subset parsePartialFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
                // If parsing fails, each catch below still calls buildPartial, so the exception
                // carries whatever was read before the failure.
                Builder builder = newBuilder();
                try {
                    builder.mergeFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    throw e.setUnfinishedMessage(builder.buildPartial());
                } catch (UninitializedMessageException e) {
                    // A missing required field would surface here; it is reported as an
                    // InvalidProtocolBufferException, like any other parse failure.
                    throw e.asInvalidProtocolBufferException().setUnfinishedMessage(builder.buildPartial());
                } catch (IOException e) {
                    // Any other I/O failure is wrapped as well, so parsePartialFrom throws only
                    // InvalidProtocolBufferException.
                    throw new InvalidProtocolBufferException(e)
                        .setUnfinishedMessage(builder.buildPartial());
                }
                // Returns without checking isInitialized; the AbstractParser parseFrom methods
                // perform that check on the result.
                return builder.buildPartial();
            }
        };

        public static Parser<Subset> parser() {
            return PARSER;
        }

        @Override
        public Parser<Subset> getParserForType() {
            return PARSER;
        }

        @Override
        public Subset getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

    }

    /**
     * A read-only view implemented by both Subset and Subset.Builder, so code that only reads a
     * subset can accept either one.
     */
    public interface SubsetOrBuilder extends
        MessageOrBuilder {

        /**
         * <pre>
         * Subset cost.
         * </pre>
         *
         * <code>double cost = 1;</code>
         * @return Whether the cost field is set.
         */
        boolean hasCost();

        /**
         * <pre>
         * Subset cost.
         * </pre>
         *
         * <code>double cost = 1;</code>
         * @return The cost.
         */
        double getCost();

        /**
         * <pre>
         * Indices of elements in the subset.
         * </pre>
         *
         * <code>repeated int32 element = 2;</code>
         * @return A list containing the element.
         */
        List<Integer> getElementList();

        /**
         * <pre>
         * Indices of elements in the subset.
         * </pre>
         *
         * <code>repeated int32 element = 2;</code>
         * @return The count of element.
         */
        int getElementCount();

        /**
         * <pre>
         * Indices of elements in the subset.
         * </pre>
         *
         * <code>repeated int32 element = 2;</code>
         * @param index The index of the element to return.
         * @return The element at the given index.
         */
        int getElement(int index);
    }

    public static final int SUBSET_FIELD_NUMBER = 1;
    /**
     * In a built message this list is not modifiable. It is either the empty list, a list wrapped
     * by buildPartialRepeatedFields, one built by a RepeatedFieldBuilder, or another message's
     * list adopted during a merge.
     */
    @SuppressWarnings("serial")
    private List<Subset> subset_;

    /**
     * <code>repeated .operations_research.SetCoverProto.Subset subset = 1;</code>
     */
    @Override
    public List<Subset> getSubsetList() {
        // Returns the stored list directly; that list cannot be modified, so no copy is made.
        return subset_;
    }

    /**
     * <code>repeated .operations_research.SetCoverProto.Subset subset = 1;</code>
     */
    @Override
    public List<? extends SubsetOrBuilder> getSubsetOrBuilderList() {
        return subset_;
    }

    /**
     * <code>repeated .operations_research.SetCoverProto.Subset subset = 1;</code>
     */
    @Override
    public int getSubsetCount() {
        return subset_.size();
    }

    /**
     * <code>repeated .operations_research.SetCoverProto.Subset subset = 1;</code>
     */
    @Override
    public Subset getSubset(int index) {
        // The index must lie between 0 and getSubsetCount() - 1.
        return subset_.get(index);
    }

    /**
     * <code>repeated .operations_research.SetCoverProto.Subset subset = 1;</code>
     */
    @Override
    public SubsetOrBuilder getSubsetOrBuilder(
        int index) {
        return subset_.get(index);
    }

    public static final int NAME_FIELD_NUMBER = 2;
    /**
     * Holds either a String or the UTF-8 ByteString read from the wire. getName and getNameBytes
     * convert between the two lazily and store the converted form back here, and volatile
     * publishes that replaced reference to other threads.
     */
    @SuppressWarnings("serial")
    private volatile Object name_ = "";

    /**
     * <pre>
     * The optional name.
     * </pre>
     *
     * <code>optional string name = 2;</code>
     * @return Whether the name field is set.
     */
    @Override
    public boolean hasName() {
        // Presence is the message's bit 0x1, so a name set to the default value still counts as
        // present and is serialized.
        return ((bitField0_ & 0x00000001) != 0);
    }

    /**
     * <pre>
     * The optional name.
     * </pre>
     *
     * <code>optional string name = 2;</code>
     * @return The name.
     */
    @Override
    public String getName() {
        Object ref = name_;
        if (ref instanceof String) {
            return (String)ref;
        } else {
            // Parsing stores the raw bytes. The first getName call decodes them once and replaces
            // the field with the resulting String.
            ByteString bs = (ByteString)ref;
            String s = bs.toStringUtf8();
            name_ = s;
            return s;
        }
    }

    /**
     * <pre>
     * The optional name.
     * </pre>
     *
     * <code>optional string name = 2;</code>
     * @return The bytes for name.
     */
    @Override
    public ByteString
    getNameBytes() {
        Object ref = name_;
        if (ref instanceof String) {
            // Works in the reverse direction: it encodes a stored String once and keeps the bytes
            // for later calls and serialization.
            ByteString b =
                ByteString.copyFromUtf8(
                    (String)ref);
            name_ = b;
            return b;
        } else {
            return (ByteString)ref;
        }
    }

    public static final int FINGERPRINT_FIELD_NUMBER = 3;
    /**
     * The field is null when unset, and both getters substitute Int128's default instance, so they
     * never return null.
     */
    private Int128 fingerprint_;

    /**
     * <pre>
     * 128-bit fingerprint.
     * </pre>
     *
     * @return Whether the fingerprint field is set.
     */
    @Override
    public boolean hasFingerprint() {
        // Fingerprint presence is the message's bit 0x2.
        return ((bitField0_ & 0x00000002) != 0);
    }

    /**
     * <pre>
     * 128-bit fingerprint.
     * </pre>
     *
     * @return The fingerprint.
     */
    @Override
    public Int128 getFingerprint() {
        return fingerprint_ == null ? Int128.getDefaultInstance() : fingerprint_;
    }

    /**
     * <pre>
     * 128-bit fingerprint.
     * </pre>
     */
    @Override
    public Int128OrBuilder getFingerprintOrBuilder() {
        return fingerprint_ == null ? Int128.getDefaultInstance() : fingerprint_;
    }

    private byte memoizedIsInitialized = -1;
    @Override
    public final boolean isInitialized() {
        byte isInitialized = memoizedIsInitialized;
        if (isInitialized == 1)
            return true;
        if (isInitialized == 0)
            return false;

        // No field here is required and neither subsets nor the fingerprint are checked, so the
        // cached answer is true.
        memoizedIsInitialized = 1;
        return true;
    }

    @Override
    public void writeTo(CodedOutputStream output) throws IOException {
        for (int i = 0; i < subset_.size(); i++) {
            // Each subset is written as field 1 with a length prefix. writeMessage asks each
            // Subset for its size, which also fills the cached packed-element length that
            // Subset.writeTo needs.
            output.writeMessage(1, subset_.get(i));
        }
        if (((bitField0_ & 0x00000001) != 0)) {
            // writeString accepts either stored form of name_, String or ByteString.
            GeneratedMessage.writeString(output, 2, name_);
        }
        if (((bitField0_ & 0x00000002) != 0)) {
            // The fingerprint is written whenever its bit is set, even if its content equals
            // Int128's default instance.
            output.writeMessage(3, getFingerprint());
        }
        getUnknownFields().writeTo(output);
    }

    @Override
    public int getSerializedSize() {
        int size = memoizedSize;
        if (size != -1)
            return size;

        size = 0;
        for (int i = 0; i < subset_.size(); i++) {
            // computeMessageSize counts the tag, the length prefix and each Subset's own
            // getSerializedSize.
            size += CodedOutputStream.computeMessageSize(1, subset_.get(i));
        }
        if (((bitField0_ & 0x00000001) != 0)) {
            // computeStringSize handles both stored forms of name_ and counts the UTF-8 bytes plus
            // the tag and length.
            size += GeneratedMessage.computeStringSize(2, name_);
        }
        if (((bitField0_ & 0x00000002) != 0)) {
            size += CodedOutputStream.computeMessageSize(3, getFingerprint());
        }
        size += getUnknownFields().getSerializedSize();
        memoizedSize = size;
        return size;
    }

    @Override
    public boolean equals(final Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof SetCoverProto)) {
            return super.equals(obj);
        }
        SetCoverProto other = (SetCoverProto)obj;

        // The lists are compared in order with Subset.equals, so the same subsets in a different
        // order make the messages unequal.
        if (!getSubsetList().equals(other.getSubsetList()))
            return false;
        // Presence must match, so an unset name differs from a name explicitly set to the default
        // value.
        if (hasName() != other.hasName())
            return false;
        if (hasName()) {
            if (!getName().equals(other.getName()))
                return false;
        }
        if (hasFingerprint() != other.hasFingerprint())
            return false;
        if (hasFingerprint()) {
            if (!getFingerprint().equals(other.getFingerprint()))
                return false;
        }
        if (!getUnknownFields().equals(other.getUnknownFields()))
            return false;
        return true;
    }

    @Override
    public int hashCode() {
        if (memoizedHashCode != 0) {
            return memoizedHashCode;
        }
        int hash = 41;
        hash = (19 * hash) + getDescriptor().hashCode();
        // Each field enters the hash only when equals would treat it as present, so equal messages
        // get equal hashes.
        if (getSubsetCount() > 0) {
            hash = (37 * hash) + SUBSET_FIELD_NUMBER;
            hash = (53 * hash) + getSubsetList().hashCode();
        }
        if (hasName()) {
            hash = (37 * hash) + NAME_FIELD_NUMBER;
            hash = (53 * hash) + getName().hashCode();
        }
        if (hasFingerprint()) {
            hash = (37 * hash) + FINGERPRINT_FIELD_NUMBER;
            hash = (53 * hash) + getFingerprint().hashCode();
        }
        hash = (29 * hash) + getUnknownFields().hashCode();
        memoizedHashCode = hash;
        return hash;
    }

    /**
     * These are the same parse entry points as Subset's, here for whole set cover instances;
     * byte-based overloads throw InvalidProtocolBufferException.
     */
    public static SetCoverProto parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }
    public static SetCoverProto parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }
    public static SetCoverProto parseFrom(ByteString data) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }
    public static SetCoverProto parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }
    public static SetCoverProto parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }
    public static SetCoverProto parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }
    /**
     * Stream overloads report I/O failures as IOException through parseWithIOException.
     */
    public static SetCoverProto parseFrom(InputStream input) throws IOException {
        return GeneratedMessage.parseWithIOException(PARSER, input);
    }
    public static SetCoverProto parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry)
        throws IOException {
        return GeneratedMessage.parseWithIOException(PARSER, input, extensionRegistry);
    }
    /**
     * Reads one length-prefixed message, so several can be read in sequence from one stream; it
     * returns null at end of stream.
     */
    public static SetCoverProto parseDelimitedFrom(InputStream input) throws IOException {
        return GeneratedMessage.parseDelimitedWithIOException(PARSER, input);
    }

    public static SetCoverProto parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry)
        throws IOException {
        return GeneratedMessage.parseDelimitedWithIOException(PARSER, input, extensionRegistry);
    }

    public static SetCoverProto parseFrom(CodedInputStream input) throws IOException {
        return GeneratedMessage.parseWithIOException(PARSER, input);
    }
    public static SetCoverProto parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
        throws IOException {
        return GeneratedMessage.parseWithIOException(PARSER, input, extensionRegistry);
    }

    @Override
    public Builder newBuilderForType() {
        return newBuilder();
    }
    public static Builder newBuilder() {
        return DEFAULT_INSTANCE.toBuilder();
    }
    public static Builder newBuilder(SetCoverProto prototype) {
        return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }
    @Override
    public Builder toBuilder() {
        // The default instance gets a plain empty Builder; any other instance is copied into the
        // new builder with mergeFrom.
        return this == DEFAULT_INSTANCE
            ? new Builder() : new Builder().mergeFrom(this);
    }

    @Override
    protected Builder newBuilderForType(BuilderParent parent) {
        Builder builder = new Builder(parent);
        return builder;
    }
    /**
     * A set cover problem: a list of subsets, each with a cost and the elements it covers.
     *
     * Protobuf type {@code operations_research.SetCoverProto}
     */
    public static final class Builder extends
        GeneratedMessage.Builder<Builder> implements
        SetCoverProtoOrBuilder {
        public static final Descriptors.Descriptor
        getDescriptor() {
            return SetCover.internal_static_operations_research_SetCoverProto_descriptor;
        }
        @Override
        protected FieldAccessorTable internalGetFieldAccessorTable() {
            return SetCover.internal_static_operations_research_SetCoverProto_fieldAccessorTable
                .ensureFieldAccessorsInitialized(SetCoverProto.class, SetCoverProto.Builder.class);
        }

        // Construct using com.google.ortools.algorithms.SetCoverProto.newBuilder()
        private Builder() {
            // The nested field builders are created eagerly only when alwaysUseFieldBuilders is
            // set; otherwise each one appears on first use.
            maybeForceBuilderInitialization();
        }

        private Builder(BuilderParent parent) {
            super(parent);
            maybeForceBuilderInitialization();
        }
        private void maybeForceBuilderInitialization() {
            if (SetCoverProto.alwaysUseFieldBuilders) {
                getSubsetFieldBuilder();
                getFingerprintFieldBuilder();
            }
        }
        @Override
        public Builder clear() {
            super.clear();
            bitField0_ = 0;
            // Subsets live in one of two storage modes: a plain list while subsetBuilder_ is null,
            // or the RepeatedFieldBuilder once it exists, with subset_ then kept null. clear
            // resets whichever mode is active.
            if (subsetBuilder_ == null) {
                subset_ = Collections.emptyList();
            } else {
                subset_ = null;
                subsetBuilder_.clear();
            }
            bitField0_ = (bitField0_ & ~0x00000001);
            name_ = "";
            fingerprint_ = null;
            // Disposing detaches the old nested builder from this parent before the reference is
            // dropped.
            if (fingerprintBuilder_ != null) {
                fingerprintBuilder_.dispose();
                fingerprintBuilder_ = null;
            }
            return this;
        }

        @Override
        public Descriptors.Descriptor
        getDescriptorForType() {
            return SetCover.internal_static_operations_research_SetCoverProto_descriptor;
        }

        @Override
        public SetCoverProto getDefaultInstanceForType() {
            return SetCoverProto.getDefaultInstance();
        }

        @Override
        public SetCoverProto build() {
            SetCoverProto result = buildPartial();
            // No field is required, so build and buildPartial return the same kind of result here;
            // build keeps the standard check.
            if (!result.isInitialized()) {
                throw newUninitializedMessageException(result);
            }
            return result;
        }

        @Override
        public SetCoverProto buildPartial() {
            SetCoverProto result = new SetCoverProto(this);
            // The subset list is handed over first and whatever bitField0_ holds, because bit 0x1
            // tracks ownership of the list rather than presence, and the result needs a list even
            // when it is empty.
            buildPartialRepeatedFields(result);
            if (bitField0_ != 0) { buildPartial0(result); }
            onBuilt();
            return result;
        }

        private void buildPartialRepeatedFields(SetCoverProto result) {
            if (subsetBuilder_ == null) {
                if (((bitField0_ & 0x00000001) != 0)) {
                    // The builder's own ArrayList is wrapped as unmodifiable and the ownership bit
                    // is cleared, so the next add in this builder copies the list instead of
                    // altering the built message.
                    subset_ = Collections.unmodifiableList(subset_);
                    bitField0_ = (bitField0_ & ~0x00000001);
                }
                result.subset_ = subset_;
            } else {
                // In field-builder mode, build() assembles the list from each child message or
                // child builder.
                result.subset_ = subsetBuilder_.build();
            }
        }

        private void buildPartial0(SetCoverProto result) {
            // Translates builder bits into message bits: builder 0x2 (name) becomes message 0x1,
            // and builder 0x4 (fingerprint) becomes message 0x2. A builder holding 0x6 gives a
            // result with 0x3.
            int from_bitField0_ = bitField0_;
            int to_bitField0_ = 0;
            if (((from_bitField0_ & 0x00000002) != 0)) {
                result.name_ = name_;
                to_bitField0_ |= 0x00000001;
            }
            if (((from_bitField0_ & 0x00000004) != 0)) {
                // When a nested builder exists, its current state is built into a message;
                // otherwise the stored fingerprint_ is copied as it is.
                result.fingerprint_ = fingerprintBuilder_ == null
                    ? fingerprint_
                    : fingerprintBuilder_.build();
                to_bitField0_ |= 0x00000002;
            }
            result.bitField0_ |= to_bitField0_;
        }

        @Override
        public Builder mergeFrom(Message other) {
            if (other instanceof SetCoverProto) {
                return mergeFrom((SetCoverProto)other);
            } else {
                super.mergeFrom(other);
                return this;
            }
        }

        public Builder mergeFrom(SetCoverProto other) {
            // Merging the default instance changes nothing, so the method returns at once.
            if (other == SetCoverProto.getDefaultInstance()) return this;
            if (subsetBuilder_ == null) {
                // Subsets are appended. If this builder holds none yet, it adopts other's list
                // unchanged and clears the ownership bit, so a later add copies the list first
                // instead of changing other.
                if (!other.subset_.isEmpty()) {
                    if (subset_.isEmpty()) {
                        subset_ = other.subset_;
                        bitField0_ = (bitField0_ & ~0x00000001);
                    } else {
                        ensureSubsetIsMutable();
                        subset_.addAll(other.subset_);
                    }
                    onChanged();
                }
            } else {
                // In field-builder mode, an empty field builder is disposed of and the builder
                // adopts other's list directly. The field builder is recreated only when
                // alwaysUseFieldBuilders asks for it.
                if (!other.subset_.isEmpty()) {
                    if (subsetBuilder_.isEmpty()) {
                        subsetBuilder_.dispose();
                        subsetBuilder_ = null;
                        subset_ = other.subset_;
                        bitField0_ = (bitField0_ & ~0x00000001);
                        subsetBuilder_ =
                            SetCoverProto.alwaysUseFieldBuilders ? getSubsetFieldBuilder() : null;
                    } else {
                        subsetBuilder_.addAllMessages(other.subset_);
                    }
                }
            }
            // A present name in other overwrites this one, copying the raw stored form whether it
            // is a String or a ByteString.
            if (other.hasName()) {
                name_ = other.name_;
                bitField0_ |= 0x00000002;
                onChanged();
            }
            if (other.hasFingerprint()) {
                // When this builder already holds a fingerprint, the incoming one is merged field
                // by field; see mergeFingerprint.
                mergeFingerprint(other.getFingerprint());
            }
            this.mergeUnknownFields(other.getUnknownFields());
            onChanged();
            return this;
        }

        @Override
        public final boolean isInitialized() {
            return true;
        }

        @Override
        public Builder mergeFrom(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
            // A null registry is rejected before any input is read.
            if (extensionRegistry == null) {
                throw new NullPointerException();
            }
            try {
                boolean done = false;
                while (!done) {
                    int tag = input.readTag();
                    switch (tag) {
                    case 0:
                        done = true;
                        break;
                    // 10 is field 1 with the length-delimited wire type ((1 << 3) | 2). A complete
                    // Subset is parsed by its own parser and then appended through whichever
                    // storage mode is active.
                    case 10: {
                        Subset m =
                            input.readMessage(
                                Subset.parser(),
                                extensionRegistry);
                        if (subsetBuilder_ == null) {
                            ensureSubsetIsMutable();
                            subset_.add(m);
                        } else {
                            subsetBuilder_.addMessage(m);
                        }
                        break;
                    } // case 10
                    case 18: {
                        // readStringRequireUtf8 fails the parse on invalid UTF-8. The value is
                        // stored as a String, and bit 0x2, the builder's name bit, is set.
                        name_ = input.readStringRequireUtf8();
                        bitField0_ |= 0x00000002;
                        break;
                    } // case 18
                    // 26 is field 3, length-delimited. The bytes are merged into the fingerprint's
                    // nested builder, so a fingerprint that appears twice in the input is merged
                    // rather than replaced.
                    case 26: {
                        input.readMessage(
                            getFingerprintFieldBuilder().getBuilder(),
                            extensionRegistry);
                        bitField0_ |= 0x00000004;
                        break;
                    } // case 26
                    default: {
                        if (!super.parseUnknownField(input, extensionRegistry, tag)) {
                            done = true; // was an endgroup tag
                        }
                        break;
                    } // default:
                    } // switch (tag)
                } // while (!done)
            } catch (InvalidProtocolBufferException e) {
                throw e.unwrapIOException();
            } finally {
                onChanged();
            } // finally
            return this;
        }
        /**
         * Builder bits: 0x1 means the subset list is this builder's own modifiable ArrayList, 0x2
         * means name is set, and 0x4 means fingerprint is set.
         */
        private int bitField0_;

        private List<Subset> subset_ =
            Collections.emptyList();
        /**
         * Copies the current list into a new ArrayList on this builder's first write. Until then
         * subset_ may be the shared empty list or a list taken from a message.
         */
        private void ensureSubsetIsMutable() {
            if (!((bitField0_ & 0x00000001) != 0)) {
                subset_ = new ArrayList<Subset>(subset_);
                bitField0_ |= 0x00000001;
            }
        }

        /**
         * Once created, this takes over from subset_, which is then kept null; every subset
         * accessor checks which storage mode is active.
         */
        private RepeatedFieldBuilder<
                Subset, Subset.Builder, SubsetOrBuilder> subsetBuilder_;

        /**
         * <code>repeated .operations_research.SetCoverProto.Subset subset = 1;</code>
         */
        public List<Subset> getSubsetList() {
            if (subsetBuilder_ == null) {
                // Returns a read-only wrapper, so callers cannot add to the builder's list through
                // it.
                return Collections.unmodifiableList(subset_);
            } else {
                return subsetBuilder_.getMessageList();
            }
        }

        /**
         * <code>repeated .operations_research.SetCoverProto.Subset subset = 1;</code>
         */
        public int getSubsetCount() {
            if (subsetBuilder_ == null) {
                return subset_.size();
            } else {
                return subsetBuilder_.getCount();
            }
        }

        /**
         * <code>repeated .operations_research.SetCoverProto.Subset subset = 1;</code>
         */
        public Subset getSubset(int index) {
            if (subsetBuilder_ == null) {
                return subset_.get(index);
            } else {
                return subsetBuilder_.getMessage(index);
            }
        }

        /**
         * <code>repeated .operations_research.SetCoverProto.Subset subset = 1;</code>
         */
        public Builder setSubset(
            int index, Subset value) {
            if (subsetBuilder_ == null) {
                // In plain-list mode a null value is rejected explicitly before the list is
                // touched.
                if (value == null) {
                    throw new NullPointerException();
                }
                ensureSubsetIsMutable();
                subset_.set(index, value);
                onChanged();
            } else {
                subsetBuilder_.setMessage(index, value);
            }
            return this;
        }

        /**
         * <code>repeated .operations_research.SetCoverProto.Subset subset = 1;</code>
         */
        public Builder setSubset(
            int index, Subset.Builder builderForValue) {
            if (subsetBuilder_ == null) {
                ensureSubsetIsMutable();
                // The passed builder is built immediately, so later changes to builderForValue do
                // not reach this list.
                subset_.set(index, builderForValue.build());
                onChanged();
            } else {
                subsetBuilder_.setMessage(index, builderForValue.build());
            }
            return this;
        }

        /**
         * <code>repeated .operations_research.SetCoverProto.Subset subset = 1;</code>
         */
        public Builder addSubset(Subset value) {
            if (subsetBuilder_ == null) {
                if (value == null) {
                    throw new NullPointerException();
                }
                ensureSubsetIsMutable();
                subset_.add(value);
                onChanged();
            } else {
                subsetBuilder_.addMessage(value);
            }
            return this;
        }

        /**
         * <code>repeated .operations_research.SetCoverProto.Subset subset = 1;</code>
         */
        public Builder addSubset(
            int index, Subset value) {
            if (subsetBuilder_ == null) {
                if (value == null) {
                    throw new NullPointerException();
                }
                ensureSubsetIsMutable();
                subset_.add(index, value);
                onChanged();
            } else {
                subsetBuilder_.addMessage(index, value);
            }
            return this;
        }

        /**
         * <code>repeated .operations_research.SetCoverProto.Subset subset = 1;</code>
         */
        public Builder addSubset(
            Subset.Builder builderForValue) {
            if (subsetBuilder_ == null) {
                ensureSubsetIsMutable();
                subset_.add(builderForValue.build());
                onChanged();
            } else {
                subsetBuilder_.addMessage(builderForValue.build());
            }
            return this;
        }

        /**
         * <code>repeated .operations_research.SetCoverProto.Subset subset = 1;</code>
         */
        public Builder addSubset(
            int index, Subset.Builder builderForValue) {
            if (subsetBuilder_ == null) {
                ensureSubsetIsMutable();
                subset_.add(index, builderForValue.build());
                onChanged();
            } else {
                subsetBuilder_.addMessage(index, builderForValue.build());
            }
            return this;
        }

        /**
         * <code>repeated .operations_research.SetCoverProto.Subset subset = 1;</code>
         */
        public Builder addAllSubset(
            Iterable<? extends Subset> values) {
            if (subsetBuilder_ == null) {
                ensureSubsetIsMutable();
                // Appends the values in iteration order to the builder's own copy made just above.
                AbstractMessageLite.Builder.addAll(
                    values, subset_);
                onChanged();
            } else {
                subsetBuilder_.addAllMessages(values);
            }
            return this;
        }

        /**
         * <code>repeated .operations_research.SetCoverProto.Subset subset = 1;</code>
         */
        public Builder clearSubset() {
            if (subsetBuilder_ == null) {
                // Resetting to the shared empty list also clears the ownership bit, so the next
                // add makes a fresh copy.
                subset_ = Collections.emptyList();
                bitField0_ = (bitField0_ & ~0x00000001);
                onChanged();
            } else {
                subsetBuilder_.clear();
            }
            return this;
        }

        /**
         * <code>repeated .operations_research.SetCoverProto.Subset subset = 1;</code>
         */
        public Builder removeSubset(int index) {
            if (subsetBuilder_ == null) {
                ensureSubsetIsMutable();
                subset_.remove(index);
                onChanged();
            } else {
                subsetBuilder_.remove(index);
            }
            return this;
        }

        /**
         * <code>repeated .operations_research.SetCoverProto.Subset subset = 1;</code>
         */
        public Subset.Builder getSubsetBuilder(
            int index) {
            // Switches this builder into field-builder mode and returns a child builder whose
            // edits are picked up by the next build.
            return getSubsetFieldBuilder().getBuilder(index);
        }

        /**
         * <code>repeated .operations_research.SetCoverProto.Subset subset = 1;</code>
         */
        public SubsetOrBuilder getSubsetOrBuilder(
            int index) {
            if (subsetBuilder_ == null) {
                return subset_.get(index);
            } else {
                return subsetBuilder_.getMessageOrBuilder(index);
            }
        }

        /**
         * <code>repeated .operations_research.SetCoverProto.Subset subset = 1;</code>
         */
        public List<? extends SubsetOrBuilder>
        getSubsetOrBuilderList() {
            if (subsetBuilder_ != null) {
                return subsetBuilder_.getMessageOrBuilderList();
            } else {
                return Collections.unmodifiableList(subset_);
            }
        }

        /**
         * <code>repeated .operations_research.SetCoverProto.Subset subset = 1;</code>
         */
        public Subset.Builder addSubsetBuilder() {
            // Appends a new child builder that starts from the empty Subset and returns it for
            // in-place editing.
            return getSubsetFieldBuilder().addBuilder(
                Subset.getDefaultInstance());
        }

        /**
         * <code>repeated .operations_research.SetCoverProto.Subset subset = 1;</code>
         */
        public Subset.Builder addSubsetBuilder(
            int index) {
            return getSubsetFieldBuilder().addBuilder(
                index, Subset.getDefaultInstance());
        }

        /**
         * <code>repeated .operations_research.SetCoverProto.Subset subset = 1;</code>
         */
        public List<Subset.Builder>
        getSubsetBuilderList() {
            return getSubsetFieldBuilder().getBuilderList();
        }

        private RepeatedFieldBuilder<
                Subset, Subset.Builder, SubsetOrBuilder>
            getSubsetFieldBuilder() {
            if (subsetBuilder_ == null) {
                // The ownership bit tells the RepeatedFieldBuilder whether it may change subset_
                // in place or must copy it first. After the handover subset_ is set to null, so
                // only the field builder holds the list.
                subsetBuilder_ = new RepeatedFieldBuilder<
                        Subset, Subset.Builder, SubsetOrBuilder>(
                    subset_,
                    ((bitField0_ & 0x00000001) != 0),
                    getParentForChildren(),
                    isClean());
                subset_ = null;
            }
            return subsetBuilder_;
        }

        /**
         * Holds a String or a ByteString, as in the message; setNameBytes checks that bytes are
         * valid UTF-8 before storing them.
         */
        private Object name_ = "";

        /**
         * <pre>
         * The optional name.
         * </pre>
         *
         * <code>optional string name = 2;</code>
         * @return Whether the name field is set.
         */
        public boolean hasName() {
            return ((bitField0_ & 0x00000002) != 0);
        }

        /**
         * <pre>
         * The optional name.
         * </pre>
         *
         * <code>optional string name = 2;</code>
         * @return The name.
         */
        public String getName() {
            Object ref = name_;
            // A ByteString is decoded once and the String is stored back, so later calls skip the
            // decoding.
            if (!(ref instanceof String)) {
                ByteString bs = (ByteString)ref;
                String s = bs.toStringUtf8();
                name_ = s;
                return s;
            } else {
                return (String)ref;
            }
        }

        /**
         * <pre>
         * The optional name.
         * </pre>
         *
         * <code>optional string name = 2;</code>
         * @return The bytes for name.
         */
        public ByteString
        getNameBytes() {
            Object ref = name_;
            if (ref instanceof String) {
                ByteString b =
                    ByteString.copyFromUtf8(
                        (String)ref);
                name_ = b;
                return b;
            } else {
                return (ByteString)ref;
            }
        }

        /**
         * <pre>
         * The optional name.
         * </pre>
         *
         * <code>optional string name = 2;</code>
         * @param value The name to set.
         * @return This builder for chaining.
         */
        public Builder setName(
            String value) {
            // Null is rejected. Any other string, including one equal to the default, is stored
            // and counts as a set name.
            if (value == null) {
                throw new NullPointerException();
            }
            name_ = value;
            bitField0_ |= 0x00000002;
            onChanged();
            return this;
        }

        /**
         * <pre>
         * The optional name.
         * </pre>
         *
         * <code>optional string name = 2;</code>
         * @return This builder for chaining.
         */
        public Builder clearName() {
            // Resets the name to the default instance's name and clears presence, so the name is
            // left out of the built message.
            name_ = getDefaultInstance().getName();
            bitField0_ = (bitField0_ & ~0x00000002);
            onChanged();
            return this;
        }

        /**
         * <pre>
         * The optional name.
         * </pre>
         *
         * <code>optional string name = 2;</code>
         * @param value The bytes for name to set.
         * @return This builder for chaining.
         */
        public Builder setNameBytes(
            ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            // checkByteStringIsUtf8 throws IllegalArgumentException for invalid UTF-8 before
            // anything is stored.
            checkByteStringIsUtf8(value);
            name_ = value;
            bitField0_ |= 0x00000002;
            onChanged();
            return this;
        }

        /**
         * Like the subsets, the fingerprint lives either in fingerprint_ or, once created, in
         * fingerprintBuilder_; after that handover fingerprint_ is null.
         */
        private Int128 fingerprint_;
        private SingleFieldBuilder<
                Int128, Int128.Builder, Int128OrBuilder>
            fingerprintBuilder_;

        /**
         * <pre>
         * 128-bit fingerprint.
         * </pre>
         *
         * @return Whether the fingerprint field is set.
         */
        public boolean hasFingerprint() {
            return ((bitField0_ & 0x00000004) != 0);
        }

        /**
         * <pre>
         * 128-bit fingerprint.
         * </pre>
         *
         * @return The fingerprint.
         */
        public Int128 getFingerprint() {
            if (fingerprintBuilder_ == null) {
                // Without a nested builder an unset fingerprint reads as Int128's default
                // instance; with one, its current message is returned.
                return fingerprint_ == null ? Int128.getDefaultInstance() : fingerprint_;
            } else {
                return fingerprintBuilder_.getMessage();
            }
        }

        /**
         * <pre>
         * 128-bit fingerprint.
         * </pre>
         */
        public Builder setFingerprint(Int128 value) {
            if (fingerprintBuilder_ == null) {
                // Null is rejected explicitly only in plain mode, before the value is stored.
                if (value == null) {
                    throw new NullPointerException();
                }
                fingerprint_ = value;
            } else {
                fingerprintBuilder_.setMessage(value);
            }
            bitField0_ |= 0x00000004;
            onChanged();
            return this;
        }

        /**
         * <pre>
         * 128-bit fingerprint.
         * </pre>
         */
        public Builder setFingerprint(
            Int128.Builder builderForValue) {
            if (fingerprintBuilder_ == null) {
                fingerprint_ = builderForValue.build();
            } else {
                fingerprintBuilder_.setMessage(builderForValue.build());
            }
            bitField0_ |= 0x00000004;
            onChanged();
            return this;
        }

        /**
         * <pre>
         * 128-bit fingerprint.
         * </pre>
         */
        public Builder mergeFingerprint(Int128 value) {
            if (fingerprintBuilder_ == null) {
                // The incoming value is merged only into a fingerprint that is present and is not
                // the default instance; otherwise it replaces whatever is stored.
                if (((bitField0_ & 0x00000004) != 0)
                    && fingerprint_ != null
                    && fingerprint_ != Int128.getDefaultInstance()) {
                    getFingerprintBuilder().mergeFrom(value);
                } else {
                    fingerprint_ = value;
                }
            } else {
                fingerprintBuilder_.mergeFrom(value);
            }
            // In the branch that stored the value, fingerprint_ is non-null and this sets the
            // presence bit. The merge-into-existing branch already set the bit through
            // getFingerprintBuilder.
            if (fingerprint_ != null) {
                bitField0_ |= 0x00000004;
                onChanged();
            }
            return this;
        }

        /**
         * <pre>
         * 128-bit fingerprint.
         * </pre>
         */
        public Builder clearFingerprint() {
            // Clears presence and any stored value, and disposes of a nested builder so later
            // edits to it cannot reach this builder.
            bitField0_ = (bitField0_ & ~0x00000004);
            fingerprint_ = null;
            if (fingerprintBuilder_ != null) {
                fingerprintBuilder_.dispose();
                fingerprintBuilder_ = null;
            }
            onChanged();
            return this;
        }

        /**
         * <pre>
         * 128-bit fingerprint.
         * </pre>
         */
        public Int128.Builder getFingerprintBuilder() {
            // Marks the fingerprint present before returning its builder, so even an untouched
            // builder makes build include a fingerprint.
            bitField0_ |= 0x00000004;
            onChanged();
            return getFingerprintFieldBuilder().getBuilder();
        }

        /**
         * <pre>
         * 128-bit fingerprint.
         * </pre>
         */
        public Int128OrBuilder getFingerprintOrBuilder() {
            if (fingerprintBuilder_ != null) {
                return fingerprintBuilder_.getMessageOrBuilder();
            } else {
                return fingerprint_ == null ?
                    Int128.getDefaultInstance() : fingerprint_;
            }
        }

        /**
         * <pre>
         * 128-bit fingerprint.
         * </pre>
         */
        private SingleFieldBuilder<
                Int128, Int128.Builder, Int128OrBuilder>
            getFingerprintFieldBuilder() {
            if (fingerprintBuilder_ == null) {
                // Seeds the nested builder with the current value, or with the default instance
                // when unset. It then drops fingerprint_ so the nested builder is the single
                // holder.
                fingerprintBuilder_ = new SingleFieldBuilder<
                        Int128, Int128.Builder, Int128OrBuilder>(
                    getFingerprint(),
                    getParentForChildren(),
                    isClean());
                fingerprint_ = null;
            }
            return fingerprintBuilder_;
        }
    }

    /**
     * The empty SetCoverProto. newBuilder, toBuilder and mergeFrom recognise it by identity to
     * skip needless copying.
     */
    private static final SetCoverProto DEFAULT_INSTANCE;
    static {
        DEFAULT_INSTANCE = new SetCoverProto();
    }

    public static SetCoverProto getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    private static final Parser<SetCoverProto> PARSER = new AbstractParser<SetCoverProto>() {
        @Override
        public SetCoverProto parsePartialFrom(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
            // If parsing fails, each catch below still calls buildPartial, so the exception
            // carries the subsets and fields read before the failure.
            Builder builder = newBuilder();
            try {
                builder.mergeFrom(input, extensionRegistry);
            } catch (InvalidProtocolBufferException e) {
                throw e.setUnfinishedMessage(builder.buildPartial());
            } catch (UninitializedMessageException e) {
                // A missing required field would be reported here as an
                // InvalidProtocolBufferException, like any other parse failure.
                throw e.asInvalidProtocolBufferException().setUnfinishedMessage(builder.buildPartial());
            } catch (IOException e) {
                throw new InvalidProtocolBufferException(e)
                    .setUnfinishedMessage(builder.buildPartial());
            }
            // Returns without checking isInitialized; the AbstractParser parseFrom methods apply
            // that check to the result.
            return builder.buildPartial();
        }
    };

    /**
     * Exposes the shared parser, for example for reading nested or delimited SetCoverProto
     * messages.
     */
    public static Parser<SetCoverProto> parser() {
        return PARSER;
    }

    @Override
    public Parser<SetCoverProto> getParserForType() {
        return PARSER;
    }

    @Override
    public SetCoverProto getDefaultInstanceForType() {
        return DEFAULT_INSTANCE;
    }

}
