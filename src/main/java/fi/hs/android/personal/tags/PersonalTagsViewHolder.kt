/*
 * Wraps a PersonalCheckedItemViewBinding in a BindingViewHolder and adds no members of its own.
 */
package fi.hs.android.personal.tags

import fi.hs.android.common.utils.BindingViewHolder
import fi.hs.android.personal.databinding.PersonalCheckedItemViewBinding

class PersonalTagsViewHolder(binding: PersonalCheckedItemViewBinding) :
    BindingViewHolder<PersonalCheckedItemViewBinding>(binding)
