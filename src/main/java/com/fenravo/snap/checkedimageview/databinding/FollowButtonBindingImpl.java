/*
 * Keeps a follow button's checked state, its label and its click listener in step with a
 * CheckedImageViewData. Changes are recorded as bits in mDirtyFlags: setData sets 0x2, a change to
 * the observed follow value sets 0x1, and invalidateAll sets 0x4. Each of these requests a rebind.
 * executeBindings takes and clears the bits under the lock, reads only what the set bits require,
 * and then writes to the button.
 */
package com.fenravo.snap.checkedimageview.databinding;

import android.view.View;

import androidx.annotation.Nullable;

import com.fenravo.snap.checkedimageview.R;

  public class FollowButtonBindingImpl extends FollowButtonBinding  {

      // dirty flag
      public  long mDirtyFlags = -1L;

      /**
       * Element 0 of the mapped views is cast to SnapButton and passed to the parent, and the
       * lines below reach it as blockFollow. The single local field slot matches the slot 0 used
       * for data.follow.
       */
      public FollowButtonBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
              super(bindingComponent, root, 1
              , (com.fenravo.snap.button.SnapButton) mapBindings(bindingComponent, root, 1, null, null)[0]
            );
            this.blockFollow.setTag(null);
                  // Stores this binding on the root under the dataBinding id, so the binding can
                  // be found again from the view.
                  root.setTag(androidx.databinding.library.R.id.dataBinding, this);
                    // Sets 0x4, so the first pass binds everything even with no data. With data
                    // null, isFollowedGet stays false, the button ends up unchecked with the
                    // start-to-follow label, and a null listener is set.
                    invalidateAll();
              }
        @Override
        public void executeBindings() {
            long dirtyFlags = 0;
            // Copying and zeroing the flags together under the lock means that changes arriving
            // mid-pass set fresh bits for the next pass instead of being wiped.
            synchronized(this) {
                dirtyFlags = mDirtyFlags;
                mDirtyFlags = 0;
                }
                com.fenravo.snap.checkedimageview.CheckedImageViewData data = mData;
                androidx.databinding.ObservableBoolean isFollowed = null;
                    java.lang.String followString = null;
                    android.view.View.OnClickListener onClickListener = null;
                    boolean isFollowedGet = false;

                    // 0x7 means any of the three flags is set, while 0x6 excludes the follow-value
                    // flag. For example, a toggle of follow alone gives 0x1, and 0x1 & 0x6 is 0,
                    // so the listener is not read or set again.
                    if ((dirtyFlags & 0x7L) != 0) {
                                        if ((dirtyFlags & 0x6L) != 0) {

                                        if (data != null) {
                                            // read data.onClickListener
                                                onClickListener = data.getOnClickListener();
                                        }
                                    }

                        if (data != null) {
                                // read data.follow
                                    isFollowed = data.getFollow();
                            }
                        // Moves slot 0 to whichever ObservableBoolean data holds now, so that
                        // later changes to it arrive at onFieldChange with localFieldId 0.
                        updateRegistration(0, isFollowed);


                        if (isFollowed != null) {
                                // read data.follow.get()
                                    isFollowedGet = isFollowed.get();
                            }
                        if((dirtyFlags & 0x7L) != 0) {
                                if(isFollowedGet) {
                                        dirtyFlags |= 0x10L;
                                }
                                else {
                                        dirtyFlags |= 0x8L;
                                }
                            }


                        // read data.follow.get() ? @string/generic_youAreFollowing_label : @string/generic_startToFollow_label
                            followString = isFollowedGet ? blockFollow.getResources().getString(R.string.generic_youAreFollowing_label) : blockFollow.getResources().getString(R.string.generic_startToFollow_label);
                    }
                    // The checked state and the label come from the same isFollowedGet under the
                    // same mask, so they are always updated together.
                    if ((dirtyFlags & 0x7L) != 0) {

                        // read data.follow.get()
                                this.blockFollow.setChecked(isFollowedGet);
                                // read data.follow.get() ? @string/generic_youAreFollowing_label : @string/generic_startToFollow_label
                                    androidx.databinding.adapters.TextViewBindingAdapter.setText(this.blockFollow, followString);
                            }
                        // The listener is applied only when data was replaced or everything was
                        // invalidated.
                        if ((dirtyFlags & 0x6L) != 0) {
                                // read data.onClickListener
                                this.blockFollow.setOnClickListener(onClickListener);
                            }
                }
        @Override
        public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
              // Only slot 0 is observed; changes reported for any other slot return false and mark
              // nothing dirty.
              if (localFieldId != 0) {
                  return false;
              }
              // field 0 is data.follow; field id 0 means all properties changed
              if (fieldId == 0) {
                              synchronized(this) {
                                      mDirtyFlags |= 0x1L;
                                  }
                        return true;
                                }
                // A change that names a specific nonzero property is ignored and leaves the flags
                // untouched.
                return false;
              }

        @Override
        public boolean setVariable(int variableId, @Nullable Object variable)  {
              boolean variableSet = true;
                // Only id 17 is accepted, and it is the same id that setData announces. A value of
                // another type fails the cast with ClassCastException.
                if (17 == variableId) {
                    setData((com.fenravo.snap.checkedimageview.CheckedImageViewData) variable);
                }
                else {
                  variableSet = false;
                    }

                return variableSet;
            }

        public void setData(@Nullable com.fenravo.snap.checkedimageview.CheckedImageViewData Data) {
            this.mData = Data;
                    synchronized(this) {
                        // 0x2 passes both masks, so the next pass reads the listener and the
                        // follow value from the new data and registers the new observable.
                        mDirtyFlags |= 0x2L;
                            }
                notifyPropertyChanged(17);
                    super.requestRebind();
                }
            /**
             * This stays true from any setData, field change or invalidateAll until
             * executeBindings clears the flags.
             */
            public boolean hasPendingBindings() {
                      synchronized(this) {
                                        return mDirtyFlags != 0;
                                              }
                                    }
              public void invalidateAll() {
                    synchronized(this) {
                            // This assigns rather than ORs, which replaces any pending bits.
                            // Because 0x4 passes both masks, nothing is skipped.
                            mDirtyFlags = 0x4L;
                        }
                      requestRebind();
                    }
      /* flag mapping
            flag 0 (0x1L): data.follow
            flag 1 (0x2L): data
            flag 2 (0x4L): null
        flag mapping end*/
      
      }
