package fi.hs.android.edition

import fi.hs.android.database.boa.EditionSection
import fi.hs.android.database.boa.EditorialBoardInfo
import fi.hs.android.edition.databinding.EditionEditorialBoardInfoBinding
import fi.hs.android.edition.databinding.EditionSectionTitleBinding
import fi.hs.android.recyclerviewsegment.BindingDelegate
import mu.KotlinLogging

private val logger = KotlinLogging.logger { }

/**
 * Inflates the title row and hands the whole section to the layout binding, so the layout decides
 * which section fields it shows.
 */
val sectionTitleDelegate: BindingDelegate<EditionSection, EditionSectionTitleBinding> =
    BindingDelegate.create(
        EditionSectionTitleBinding::inflate,
    ) { binding: EditionSectionTitleBinding, section: EditionSection -> binding.section = section }

/**
 * Same pattern as the title row, with the editorial board info as the bound variable.
 */
val editorialBoardInfoDelegate: BindingDelegate<EditorialBoardInfo, EditionEditorialBoardInfoBinding> =
    BindingDelegate.create(
        EditionEditorialBoardInfoBinding::inflate,
    ) { binding: EditionEditorialBoardInfoBinding, editorialBoardInfo: EditorialBoardInfo ->
        binding.editorialBoardInfo = editorialBoardInfo
    }
