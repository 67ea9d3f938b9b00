package fi.hs.android.personal.tags

import fi.hs.android.common.utils.BindingViewHolder
import fi.hs.android.personal.databinding.PersonalMoreTagsItemBinding

/**
 * [BindingViewHolder] for the "more tags" item of the tags stripe.
 *
 * @param binding The binding
 */
class PersonalMoreTagsViewHolder(
        binding: PersonalMoreTagsItemBinding
) : BindingViewHolder<PersonalMoreTagsItemBinding>(binding)
